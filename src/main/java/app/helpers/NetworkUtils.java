/*
 * Static helpers that read the app's own version name, check for a connected network, and format a
 * host address as user@host with an optional port. Two small string helpers mask a password and
 * turn null into an empty string.
 */
package app.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.URI;

public abstract class NetworkUtils {
    private static final int DEFAULT_SSH_PORT = 22;

    /**
     * Looks up this app's own package info and returns an empty string when the package manager
     * cannot find it.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * False both when there is no active network and when the active one is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The port is dropped when it is null, 0 or 22. Example: ("h", "u", 2222) gives "u@h:2222" and
     * ("h", "u", 22) gives "u@h". Without userInfo only the host is returned, whatever the port.
     */
    public static String formatConnectionAddress(String host, String userInfo, Integer port) {
        if (port == null || port == DEFAULT_SSH_PORT || port == 0) {
            if (!TextUtils.isEmpty(userInfo)) {
                return String.format("%s@%s", userInfo, host);
            }
            return host;
        }
        if (!TextUtils.isEmpty(userInfo)) {
            return String.format("%s@%s:%d", userInfo, host, port);
        }
        return host;
    }

    /**
     * URI.getUserInfo() is null when absent, which TextUtils.isEmpty treats as empty. A URI
     * without a port (getPort() -1) leaves the port out.
     */
    public static String formatUriAddress(URI uri) {
        return formatConnectionAddress(uri.getHost(), uri.getUserInfo(), uri.getPort() < 0 ? null : uri.getPort());
    }

    public static String maskPassword(String password) {
        if (password == null) {
            return null;
        }
        // The regex dot matches every character except line terminators, so "abc" becomes three
        // bullets and the length stays the same.
        return password.replaceAll(".", "\u2022");
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }
}
