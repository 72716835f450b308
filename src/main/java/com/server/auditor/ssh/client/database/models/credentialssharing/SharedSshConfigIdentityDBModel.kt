package com.server.auditor.ssh.client.database.models.credentialssharing

import com.server.auditor.ssh.client.database.models.SyncableModel

/** An SSH config-identity link shared with the team. */
class SharedSshConfigIdentityDBModel(var sshConfigId: Long = 0, var identityId: Long = 0) : SyncableModel()
