package com.server.auditor.ssh.client.database.models

class GroupDBModel(
    var title: String? = null,
    var parentGroupId: Long? = null,
    var sshConfigId: Long? = null,
    var telnetConfigId: Long? = null,
    var credentialsMode: String? = null,
    var isShared: Boolean = false,
) : SyncableModel()

class HostDBModel(
    var title: String? = null,
    var address: String? = null,
    var groupId: Long? = null,
    var sshConfigId: Long? = null,
    var telnetConfigId: Long? = null,
    var credentialsMode: String? = null,
    var isShared: Boolean = false,
) : SyncableModel() {
    /** A local shell host's path; its terminal settings are in its SSH config row. */
    var localPath: String? = null
    var osModelType: String? = null
    var backspaceType: Int? = null
}

class ProxyDBModel(
    var type: String? = null,
    var host: String? = null,
    var port: Int? = null,
    var identityId: Long? = null,
    var isShared: Boolean = false,
) : SyncableModel()

class IdentityDBModel(
    var title: String? = null,
    var username: String? = null,
    var password: String? = null,
    var sshKeyId: Long? = null,
    var isVisible: Boolean = false,
    var isShared: Boolean = false,
) : SyncableModel()

class SshKeyDBModel(
    var label: String? = null,
    var privateKey: String? = null,
    var publicKey: String? = null,
    var passphrase: String? = null,
    var isShared: Boolean = false,
) : SyncableModel()

class SnippetDBModel(
    var title: String? = null,
    var expression: String = "",
    var scriptStructure: String = "",
    var packageId: Long? = null,
) : SyncableModel() {
    /** The local id of the vault whose key encrypts this snippet; null outside vaults. */
    var encryptedWith: Long? = null
}

class SnippetPackageDBModel(var label: String? = null) : SyncableModel() {
    /** The local id of the vault whose key encrypts this package; null outside vaults. */
    var encryptedWith: Long? = null
}

class TagDBModel(var title: String? = null) : SyncableModel()

class KnownHostsDBModel(var hostname: String? = null, var publicKey: String? = null) : SyncableModel()

class RuleDBModel(
    var hostId: Long? = null,
    var type: String? = null,
    var host: String? = null,
    var localPort: Int? = null,
    var remotePort: Int? = null,
    var boundAddress: String? = null,
    var label: String? = null,
) : SyncableModel()

/** Links an SSH config to the identity it logs in with. */
class SshConfigIdentityDBModel(var sshConfigId: Long = 0, var identityId: Long = 0) : SyncableModel()

/** Links a Telnet config to the identity it logs in with. */
class TelnetConfigIdentityDBModel(var telnetConfigId: Long = 0, var identityId: Long = 0) : SyncableModel()

/** A Telnet config-identity link shared with the team. */
class SharedTelnetConfigIdentityDBModel(var telnetConfigId: Long = 0, var identityId: Long = 0) : SyncableModel()
