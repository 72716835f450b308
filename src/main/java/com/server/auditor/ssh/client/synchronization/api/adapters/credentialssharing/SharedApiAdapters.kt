/*
 * Give the shared config-identity links the same create, update and delete marking as the personal
 * ones.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing

import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract

/**
 * Sent in shared_ssh_config_identity_set, with deletions under shared_ssh_config_identities.
 */
class SharedSshConfigIdentityApiAdapter(dbAdapter: SharedSshConfigIdentityDBAdapter) :
    ApiAdapterAbstract<SharedSshConfigIdentityDBModel>(dbAdapter)

/**
 * Sent in shared_telnet_config_identity_set, with deletions under shared_telnet_config_identities.
 */
class SharedTelnetConfigIdentityApiAdapter(dbAdapter: SharedTelnetConfigIdentityDBAdapter) :
    ApiAdapterAbstract<SharedTelnetConfigIdentityDBModel>(dbAdapter)
