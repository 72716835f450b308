package com.server.auditor.ssh.client.synchronization;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.synchronization.api.models.profile.Profile;

import java.util.concurrent.Future;

import retrofit2.Response;

/**
 * Sync settings and entry points.
 */
public class SyncServiceHelper {

    private final SyncService syncService;

    public SyncServiceHelper(SyncService syncService) {
        this.syncService = syncService;
    }

    /**
     * Whether the account's personal keys, identities and their config links sync; the user turns
     * it off in the settings, and then only shared ones do.
     */
    public static boolean isIdentitySynced() {
        return App.getInstance().getStorage().getBoolean("sync_identities", true);
    }

    /**
     * Reads the account's profile and stores its subscription state, which pro mode follows, then
     * runs a full sync. A signed-out app asks nothing; a profile the server refuses changes nothing.
     */
    public Future<?> startProfileAndBulkSync() {
        return syncService.start(() -> {
            App app = App.getInstance();
            if (!app.isAuthenticated()) {
                return null;
            }
            Response<Profile> response = syncService.api().profile().execute();
            if (response.isSuccessful() && response.body() != null) {
                app.getCredentials().edit()
                        .putBoolean("subscription_active", response.body().getSubscriptionActive()).apply();
            }
            syncService.fullSync();
            return null;
        });
    }
}
