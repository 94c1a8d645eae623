/*
 * Network helpers: one checks that a connection exists, the other checks the form of a web
 * address.
 */
package dornera.com.cloudcontrol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

public class InternetUtil {

    /** Whether the phone has a connected network. */
    public static boolean IsConnectedInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against a missing service. getActiveNetworkInfo returns null when no network is
        // active, which yields false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether url is a web address: http(s)://host[:port][/path]. */
    public static boolean isHttpUrl(String url) {
        // The scheme is tested first because Patterns.WEB_URL also accepts a bare host with no
        // scheme.
        return url != null && url.matches("(?i)https?://.+") && Patterns.WEB_URL.matcher(url).matches();
    }
}
