package com.server.auditor.ssh.client.synchronization;

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import storage.Storage;

/**
 * Gives groups and hosts of the old sharing mode a credentials mode: a shared one shares its
 * credentials, any other does not. Rows that have a mode keep it. Runs once per account: the
 * account's storage remembers it.
 */
class MigrateSharingModeToCredentialsMode {

    static final String MIGRATED = "credentials_mode_migrated";

    private final GroupDBAdapter groups;
    private final HostsDBAdapter hosts;
    private final Storage credentials;

    MigrateSharingModeToCredentialsMode(GroupDBAdapter groups, HostsDBAdapter hosts, Storage credentials) {
        this.groups = groups;
        this.hosts = hosts;
        this.credentials = credentials;
    }

    void migrate() {
        if (credentials.getBoolean(MIGRATED, false)) return;
        for (GroupDBModel group : groups.getItemListWhichNotDeleted()) {
            if (group.getCredentialsMode() == null) {
                group.setCredentialsMode(modeOf(group.isShared()));
                groups.update(group);
            }
        }
        for (HostDBModel host : hosts.getItemListWhichNotDeleted()) {
            if (host.getCredentialsMode() == null) {
                host.setCredentialsMode(modeOf(host.isShared()));
                hosts.update(host);
            }
        }
        credentials.edit().putBoolean(MIGRATED, true).apply();
    }

    private static String modeOf(boolean shared) {
        return shared ? "credentials_sharing" : "no_credentials_sharing";
    }
}
