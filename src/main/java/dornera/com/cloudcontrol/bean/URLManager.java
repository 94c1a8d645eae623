/*
 * Builds the server's HTTP endpoint URLs from one base address, through a single lazily created
 * shared instance. A caller first sets the address on the Builder from getBuilder() and then calls
 * build(), which stores the base URL. Each endpoint getter appends a fixed path to that stored
 * base. Until build() runs the base is null, so the getters return strings that begin with "null".
 */
package dornera.com.cloudcontrol.bean;

public class URLManager implements URLInterface {

    /**
     * A single Builder per manager, so the address and credentials set here are shared by every
     * caller of getInstance().
     */
    private Builder builder = new Builder();

    private URLManager() {
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Holder-class idiom: the JVM creates mURLManager when URLManagerHolder is first initialised,
     * on the first call, and class initialisation runs once across threads.
     */
    public static URLManager getInstance() {
        return URLManager.URLManagerHolder.mURLManager;
    }

    private static class URLManagerHolder {
        private final static URLManager mURLManager = new URLManager();
    }

    @Override
    public String getLoginUrl() {
        return builder.getGlobalUrl() + "Login";
    }

    @Override
    public String getTestUrl() {
        return builder.getGlobalUrl() + "TestConnect";
    }

    @Override
    public String getNotificationUrl() {
        return builder.getGlobalUrl() + "GetNotice";
    }

    @Override
    public String getUserDeviceGroupsUrl() {
        return builder.getGlobalUrl() + "GetUserDeviceGroups";
    }

    @Override
    public String getDeviceDataUrl() {
        // Ends in "groupId=", so the caller appends the group id value; for group 12 this gives
        // "<base>GetDeviceData?groupId=12".
        return builder.getGlobalUrl() + "GetDeviceData?groupId=";
    }

    @Override
    public String getRelays() {
        // Ends in "deviceKey=", so the caller appends the device key to finish the query string.
        return builder.getGlobalUrl() + "GetRelays?deviceKey=";
    }

    @Override
    public String getSetRelays() {
        return builder.getGlobalUrl() + "SetRelays";
    }

    @Override
    public String getQueryHistoryList() {
        return builder.getGlobalUrl() + "QueryHistoryList";
    }

    @Override
    public String getDeleteHistoryData() {
        return builder.getGlobalUrl() + "DeleteHistoryData";
    }

    @Override
    public String getUpdateHistoryData() {
        return builder.getGlobalUrl() + "UpdateHistoryData";
    }

    @Override
    public String getInsertHistoryData() {
        return builder.getGlobalUrl() + "InsertHistoryData";
    }

    @Override
    public String getDeviceParam() {
        return null;
    }

    @Override
    public String getDeviceParamList() {
        return null;
    }

    @Override
    public String getDeviceSoftParam() {
        return null;
    }

    @Override
    public String getSetDeviceSoftParam() {
        return null;
    }

    @Override
    public String getTransdata() {
        return null;
    }

    @Override
    public String getWriteDeviceParam() {
        return null;
    }

    /**
     * Inner (non-static) class holding connection settings; of its fields, only address feeds the
     * generated URL.
     */
    public class Builder {
        private String globalUrl;
        private String address;
        private String pwd;
        private String account;

        public String getAddress() {
            return address;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public String getPwd() {
            return pwd;
        }

        public Builder setPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }

        public String getAccount() {
            return account;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public String getGlobalUrl() {
            return globalUrl;
        }

        public void build() {
            this.globalUrl = "http://" + address + "/app/";
        }
    }
}
