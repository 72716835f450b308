package com.server.auditor.ssh.client.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.server.auditor.ssh.client.models.account.ApiKey;

import storage.Storage;

/**
 * The application object: one instance per process, reachable from anywhere. It holds the app's
 * settings and reads the stored account: an account with a user name and an API key is signed in.
 */
public class App extends Application {

    private static App instance;

    private Storage storage;
    private Storage insensitiveStorage;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The app's settings. */
    public Storage getStorage() {
        if (storage == null) {
            storage = new Storage(getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE));
        }
        return storage;
    }

    public SharedPreferences getPreferences() {
        return getStorage();
    }

    /** Values that hold nothing secret, such as screen flags. */
    public Storage getInsensitiveKeyValueRepository() {
        if (insensitiveStorage == null) {
            insensitiveStorage = new Storage(getSharedPreferences("insensitive", MODE_PRIVATE));
        }
        return insensitiveStorage;
    }

    /** Whether the hostname field offers the hosts stored on this device. */
    public boolean isLocalHostsSearchEnabled() {
        return getStorage().getBoolean("local_hosts_search_enabled", true);
    }

    /** Whether environment variables are turned on in the settings. */
    public boolean isVariablesEnabled() {
        return getStorage().getBoolean("variables_enabled", true);
    }

    /** Environment variables are a Pro feature. */
    public boolean isVariablesAvailable() {
        return isProModeActive();
    }

    /** The signed-in account's key, or null when no account is stored. */
    public ApiKey getApiKey() {
        SharedPreferences account = getAccount();
        String username = account.getString("username", null);
        String key = account.getString("api_key", null);
        return username == null || key == null ? null : new ApiKey(username, key);
    }

    public boolean isAuthenticated() {
        return getApiKey() != null;
    }

    /** True only while a signed-in account's stored subscription is active. */
    public boolean isProModeActive() {
        return isAuthenticated() && getAccount().getBoolean("subscription_active", false);
    }

    /** A team member without the right to change shared data. */
    public boolean isReadOnly() {
        return getAccount().getBoolean("read_only", false);
    }

    /** The signed-in account's own storage: its key and what was done for this account. */
    public Storage getCredentials() {
        return new Storage(getAccount());
    }

    private SharedPreferences getAccount() {
        return getSharedPreferences("account", MODE_PRIVATE);
    }
}
