package dornera.com.cloudcontrol.api;

import dornera.com.cloudcontrol.util.SpUtils;

public class ApiConfig {

    /** The platform's address, "http://host[:port]/"; a fresh process takes the last one logged in to. */
    public static String BASE_URL = "http://" + SpUtils.getString(null, "ADDRESS", "www.cloudplatform.example") + "/";

    public static void setBaseUrl(String url) {
        BASE_URL = url;
    }
}
