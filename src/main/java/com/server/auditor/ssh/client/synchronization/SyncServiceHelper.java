package com.server.auditor.ssh.client.synchronization;

import com.server.auditor.ssh.client.app.App;

/**
 * Sync settings and entry points.
 */
public class SyncServiceHelper {

    /**
     * Whether the account's personal keys, identities and their config links sync; the user turns
     * it off in the settings, and then only shared ones do.
     */
    public static boolean isIdentitySynced() {
        return App.getInstance().getStorage().getBoolean("sync_identities", true);
    }
}
