/*
 * Supplies one BulkDataMergeService subclass per synced type, each a thin merge that hands the
 * base merge its table adapter, its id list from the DeleteSet, a row constructor and a fill
 * lambda. Fill decodes the content that decrypt already replaced in place, copies it into the row
 * and turns each remote reference into a local row id through localId, so a referenced type must
 * be merged before the types that point at it, or the reference lands as null. Returning false
 * from fill skips the item; most services do so when content is null, link services when an end is
 * missing. Only keys do work outside the base merge, removing certificates of deleted keys first.
 */
package com.server.auditor.ssh.client.synchronization.merge

import com.server.auditor.ssh.client.database.adapters.ChainHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.MultiKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.PackageDBAdapter
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.RuleDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.models.ChainHostDBModel
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData
import com.server.auditor.ssh.client.synchronization.api.models.host.HostContent
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityContent
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostContent
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleContent
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyContent
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetContent
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyContent
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateContent
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyContent
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.ConfigContent
import com.server.auditor.ssh.client.synchronization.api.submodels.LabelContent
import serialization.SerializationHelper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import crypto.CryptoSession

// Each service below gives its table, its part of the delete set and how an item fills its row.

/**
 * Keys. A deleted key takes its certificates with it. A key whose server copy did not decrypt
 * but that this device still holds is marked changed, so the next sync sends the readable copy.
 */
class BulkMergeSshKeys(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val keys: SshKeyDBAdapter, private val keysApi: SshKeyApiAdapter,
    private val certificates: SshCertificateDBAdapter, json: Json,
) : BulkDataMergeService<SshKeyFullData>(cryptoSession, sharedSessions, SshKeyFullData::class.java, json) {
    /**
     * Runs in two passes: certificates of each deleted key are removed before the base merge
     * removes the key rows, because once a key row is gone its local id can no longer be found by
     * remote id.
     */
    override fun merge(list: List<SshKeyFullData>, deleteSet: DeleteSet) {
        // The same deleteSet.sshKeys list is passed to the base merge below, which removes the key
        // rows themselves.
        for (remoteId in deleteSet.sshKeys) {
            // A deleted key with no row here has no certificates here to remove either.
            val key = keys.getItemByRemoteId(remoteId) ?: continue
            // Certificates point at their key by local id, so the key's idInDatabase selects them;
            // each is removed one by one.
            certificates.listBySshKeyId(key.idInDatabase).forEach(certificates::remove)
        }
        // ::SshKeyDBModel builds the row when neither the remote id nor the echoed local id
        // matches an existing key.
        merge(list, deleteSet.sshKeys, keys, ::SshKeyDBModel) { item, row ->
            val content = content(SshKeyContent.serializer(), item.content)
            // Content is null but the key already has a row here (idInDatabase is not 0, so it was
            // matched), so the row goes to keysApi.putItem before the item is skipped; a new row
            // (id 0) has nothing readable to send.
            if (content == null && row.idInDatabase != 0L) keysApi.putItem(row)
            // content?.let { ... } yields Unit when content decoded and null otherwise, so the
            // comparison with null is the fill result: true merges the row, false skips it; the
            // other services use the same pattern.
            content?.let {
                // Label and key material are copied as they are, nulls included, overwriting what
                // the row held.
                row.label = it.label
                row.privateKey = it.privateKey
                row.publicKey = it.publicKey
                row.passphrase = it.passphrase
                // A missing shared flag counts as not shared.
                row.isShared = item.shared ?: false
            } != null
        }
    }
}

/**
 * Merges certificates; rows of certificates whose key was deleted are already gone by the time
 * BulkMergeSshKeys has run.
 */
class BulkMergeSshCertificates(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val certificates: SshCertificateDBAdapter, private val keys: SshKeyDBAdapter, json: Json,
) : BulkDataMergeService<SshCertificateFullData>(cryptoSession, sharedSessions, SshCertificateFullData::class.java, json) {
    /**
     * Draws its deletions from deleteSet.certificateSet and skips any certificate whose content is
     * null.
     */
    override fun merge(list: List<SshCertificateFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.certificateSet, certificates, ::SshCertificateDBModel) { item, row ->
            content(SshCertificateContent.serializer(), item.content)?.let {
                // The certificate text is copied even when null, so an empty content object clears
                // the row's certificate.
                row.certificate = it.certificate
                // The key is resolved by remote id among rows already here; if keys have not been
                // merged first, or the key is absent, sshKeyId becomes null.
                row.sshKeyId = localId(keys, item.sshKeyId)
                // shared is a non-null Boolean on SshCertificateFullData, so it is copied without
                // a fallback.
                row.isShared = item.shared
            } != null
        }
}

/**
 * Merges identities; the key reference needs keys merged beforehand.
 */
class BulkMergeIdentities(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val keys: SshKeyDBAdapter, private val identities: IdentityDBAdapter, json: Json,
) : BulkDataMergeService<IdentityFullData>(cryptoSession, sharedSessions, IdentityFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.sshIdentities; an identity whose content is null is skipped.
     */
    override fun merge(list: List<IdentityFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.sshIdentities, identities, ::IdentityDBModel) { item, row ->
            content(IdentityContent.serializer(), item.content)?.let {
                // The content's label goes into the row's title column.
                row.title = it.label
                // User name and password are copied as decoded, nulls included.
                row.username = it.username
                row.password = it.password
                // A key reference the table cannot resolve leaves the identity without a key
                // rather than skipping it.
                row.sshKeyId = localId(keys, item.sshKeyId)
                // isVisible defaults to true in IdentityFullData, so an item that omits it shows
                // as visible.
                row.isVisible = item.isVisible
                // A missing shared flag counts as not shared.
                row.isShared = item.shared ?: false
            } != null
        }
}

/**
 * Merges snippet packages, whose content holds only a label.
 */
class BulkMergePackages(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val packages: PackageDBAdapter, json: Json,
) : BulkDataMergeService<PackageFullData>(cryptoSession, sharedSessions, PackageFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.packages; decoded content sets the label, null content skips
     * the item.
     */
    override fun merge(list: List<PackageFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.packages, packages, ::SnippetPackageDBModel) { item, row ->
            content(LabelContent.serializer(), item.content)?.let { row.label = it.label } != null
        }
}

/**
 * Merges snippets; packages must be merged first for packageId to resolve.
 */
class BulkMergeSnippets(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val snippets: SnippetDBAdapter, private val packages: PackageDBAdapter, json: Json,
) : BulkDataMergeService<SnippetFullData>(cryptoSession, sharedSessions, SnippetFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.snippets; null content skips the item.
     */
    override fun merge(list: List<SnippetFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.snippets, snippets, ::SnippetDBModel) { item, row ->
            content(SnippetContent.serializer(), item.content)?.let {
                // The title may be null; it is copied as is.
                row.title = it.title
                // expression and scriptStructure fall back to empty strings in SnippetContent, so
                // these two columns never receive null from here.
                row.expression = it.expression
                row.scriptStructure = it.scriptStructure
                // A package that has no row here leaves packageId null; the snippet is still
                // merged.
                row.packageId = localId(packages, item.packageId)
            } != null
        }
}

/**
 * Merges proxies; identities must be merged before them for identityId to resolve.
 */
class BulkMergeProxies(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val proxies: ProxyDBAdapter, private val identities: IdentityDBAdapter, json: Json,
) : BulkDataMergeService<ProxyFullData>(cryptoSession, sharedSessions, ProxyFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.proxies; null content skips the item.
     */
    override fun merge(list: List<ProxyFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.proxies, proxies, ::ProxyDBModel) { item, row ->
            content(ProxyContent.serializer(), item.content)?.let {
                // Type, host and port are copied as decoded; port is a nullable Int.
                row.type = it.type
                row.host = it.host
                row.port = it.port
                // An identity not found by remote id leaves the proxy with a null identityId.
                row.identityId = localId(identities, item.identityId)
                // A missing shared flag counts as not shared.
                row.isShared = item.shared ?: false
            } != null
        }
}

/**
 * Merges SSH configs; proxies and snippets must already be merged for the two references to
 * resolve.
 */
class BulkMergeSshConfigs(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val proxies: ProxyDBAdapter, private val snippets: SnippetDBAdapter,
    private val configs: SshConfigDBAdapter, json: Json,
) : BulkDataMergeService<SshConfigFullData>(cryptoSession, sharedSessions, SshConfigFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.sshConfigs; null content skips the item.
     */
    override fun merge(list: List<SshConfigFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.sshConfigs, configs, ::SshRemoteConfigDBModel) { item, row ->
            content(ConfigContent.serializer(), item.content)?.let {
                // Port, charset, color scheme and font size are copied as they are, nulls
                // included.
                row.port = it.port
                row.charset = it.charset
                row.colorScheme = it.colorScheme
                row.fontSize = it.fontSize
                // Environment variables are kept as a single nullable string.
                row.environmentVariables = it.environmentVariables
                // useMosh and agentForwarding default to false in ConfigContent, so content that
                // omits them turns them off.
                row.useMosh = it.useMosh
                // The mosh server command is copied even when useMosh is false.
                row.moshServerCommand = it.moshServerCommand
                row.agentForwarding = it.agentForwarding
                // A proxy without a row here leaves proxyId null.
                row.proxyId = localId(proxies, item.proxyId)
                // The startup snippet is resolved the same way; a missing snippet leaves
                // startupSnippetId null.
                row.startupSnippetId = localId(snippets, item.startupSnippetId)
            } != null
        }
}

/**
 * Merges Telnet configs with the same ConfigContent as SSH configs.
 */
class BulkMergeTelnetConfigs(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val configs: TelnetConfigDBAdapter, json: Json,
) : BulkDataMergeService<TelnetConfigFullData>(cryptoSession, sharedSessions, TelnetConfigFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.telnetConfigs; null content skips the item.
     */
    override fun merge(list: List<TelnetConfigFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.telnetConfigs, configs, ::TelnetRemoteConfigDBModel) { item, row ->
            content(ConfigContent.serializer(), item.content)?.let {
                // Only port, charset, color scheme and font size are taken; the variable, mosh and
                // forwarding fields of ConfigContent are ignored here.
                row.port = it.port
                row.charset = it.charset
                row.colorScheme = it.colorScheme
                row.fontSize = it.fontSize
            } != null
        }
}

/**
 * Groups, parents first (the caller orders them). A group is always merged, since hosts and
 * child groups hang on it; content that does not decrypt or decode keeps the row's title.
 */
class BulkMergeGroups(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val sshConfigs: SshConfigDBAdapter, private val telnetConfigs: TelnetConfigDBAdapter,
    private val groups: GroupDBAdapter, json: Json, private val serializationHelper: SerializationHelper,
) : BulkDataMergeService<GroupFullData>(cryptoSession, sharedSessions, GroupFullData::class.java, json) {
    /**
     * Unlike the content-based services, fill ends in true, so every group is written even when
     * its content yields nothing.
     */
    override fun merge(list: List<GroupFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.groups, groups, ::GroupDBModel) { item, row ->
            serializationHelper.decodeOrNull(LabelContent.serializer(), item.content)?.let { row.title = it.label }
            // The parent is looked up among rows already in the table, including groups written
            // earlier in this same list; a new parent that appears after its child leaves the
            // child's parentGroupId null.
            row.parentGroupId = localId(groups, item.parentGroupId)
            // SSH and Telnet configs must be merged before groups for these references to resolve.
            row.sshConfigId = localId(sshConfigs, item.sshConfigId)
            row.telnetConfigId = localId(telnetConfigs, item.telnetConfigId)
            // credentialsMode is copied as the raw string from the item.
            row.credentialsMode = item.credentialsMode
            // A missing shared flag counts as not shared.
            row.isShared = item.shared ?: false
            true
        }
}

/**
 * Merges hosts; groups and both config types must be merged first.
 */
class BulkMergeHosts(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val hosts: HostsDBAdapter, private val sshConfigs: SshConfigDBAdapter,
    private val telnetConfigs: TelnetConfigDBAdapter, private val groups: GroupDBAdapter, json: Json,
) : BulkDataMergeService<HostFullData>(cryptoSession, sharedSessions, HostFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.hosts; a host whose content is null is skipped, not written
     * without a title.
     */
    override fun merge(list: List<HostFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.hosts, hosts, ::HostDBModel) { item, row ->
            content(HostContent.serializer(), item.content)?.let {
                // The content's label goes into the row's title column.
                row.title = it.label
                // Address, local path and OS model type are copied as they are, nulls included.
                row.address = it.address
                row.localPath = it.localPath
                row.osModelType = it.osModelType
                // backspaceType is a nullable Int taken straight from the content.
                row.backspaceType = it.backspaceType
                // A group that has no row here leaves the host ungrouped.
                row.groupId = localId(groups, item.groupId)
                // Each config reference resolves separately; either may be null.
                row.sshConfigId = localId(sshConfigs, item.sshConfigId)
                row.telnetConfigId = localId(telnetConfigs, item.telnetConfigId)
                // credentialsMode is copied as the raw string from the item.
                row.credentialsMode = item.credentialsMode
                // A missing shared flag counts as not shared.
                row.isShared = item.shared ?: false
            } != null
        }
}

/**
 * Merges port forwarding rules; hosts must be merged first.
 */
class BulkMergeRule(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val hosts: HostsDBAdapter, private val rules: RuleDBAdapter, json: Json,
) : BulkDataMergeService<RuleFullData>(cryptoSession, sharedSessions, RuleFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.pfRules; null content skips the item.
     */
    override fun merge(list: List<RuleFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.pfRules, rules, ::RuleDBModel) { item, row ->
            content(RuleContent.serializer(), item.content)?.let {
                // A rule whose host is not here is still written, with a null hostId, unlike the
                // link services, which skip such items.
                row.hostId = localId(hosts, item.hostId)
                // The remaining fields come straight from RuleContent, nulls included.
                row.type = it.type
                row.host = it.host
                // Local and remote ports are nullable Ints.
                row.localPort = it.localPort
                row.remotePort = it.remotePort
                row.boundAddress = it.boundAddress
                // label is copied last but is independent of the other fields.
                row.label = it.label
            } != null
        }
}

/**
 * Merges tags, whose content holds only a label.
 */
class BulkMergeTags(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val tags: TagDBAdapter, json: Json,
) : BulkDataMergeService<TagFullData>(cryptoSession, sharedSessions, TagFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.tags; decoded content sets the row's title from the label,
     * null content skips the item.
     */
    override fun merge(list: List<TagFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.tags, tags, ::TagDBModel) { item, row ->
            content(LabelContent.serializer(), item.content)?.let { row.title = it.label } != null
        }
}

/**
 * Merges known host keys.
 */
class BulkMergeKnownHosts(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val knownHosts: KnownHostsDBAdapter, json: Json,
) : BulkDataMergeService<KnownHostFullData>(cryptoSession, sharedSessions, KnownHostFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.knownHosts; null content skips the item.
     */
    override fun merge(list: List<KnownHostFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.knownHosts, knownHosts, ::KnownHostsDBModel) { item, row ->
            content(KnownHostContent.serializer(), item.content)?.let {
                // Host name and public key are copied as they are, nulls included.
                row.hostname = it.hostname
                row.publicKey = it.publicKey
            } != null
        }
}

/** Multi-keys; the row keeps the key list as JSON text. */
class BulkMergeMultiKeys(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val multiKeys: MultiKeyDBAdapter, private val json: Json,
) : BulkDataMergeService<MultiKeyFullData>(cryptoSession, sharedSessions, MultiKeyFullData::class.java, json) {
    /**
     * Deletions come from deleteSet.multiKeys; null content skips the item.
     */
    override fun merge(list: List<MultiKeyFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.multiKeys, multiKeys, ::MultiKeyDBModel) { item, row ->
            content(MultiKeyContent.serializer(), item.content)?.let {
                // The label may be null; it is copied as is.
                row.label = it.label
                // The list is encoded with this service's Json, for example keys a and b become
                // the text ["a","b"] and an empty list becomes [].
                row.keys = json.encodeToString(ListSerializer(String.serializer()), it.keys)
            } != null
        }
}

/**
 * No Json is passed, so content would fail on its json!!; this fill uses only localId and linked.
 */
class BulkMergeTagHosts(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val tagHosts: TagHostDBAdapter, private val hosts: HostsDBAdapter, private val tags: TagDBAdapter,
) : BulkDataMergeService<TagHostFullData>(cryptoSession, sharedSessions, TagHostFullData::class.java) {
    /**
     * A link is written only when both the tag and the host resolve; otherwise the item is skipped
     * and any existing row for it is left unchanged.
     */
    override fun merge(list: List<TagHostFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.tagHosts, tagHosts, ::TagHostDBModel) { item, row ->
            linked(localId(tags, item.tagId), localId(hosts, item.hostId)) { tag, host ->
                row.tagId = tag
                // Both ends hold local row ids, not remote ids.
                row.hostId = host
            }
        }
}

/**
 * Links snippets to hosts; no Json is passed, so the fill never decodes content.
 */
class BulkMergeSnippetHosts(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val snippetHosts: SnippetHostDBAdapter, private val hosts: HostsDBAdapter,
    private val snippets: SnippetDBAdapter,
) : BulkDataMergeService<SnippetHostFullData>(cryptoSession, sharedSessions, SnippetHostFullData::class.java) {
    /**
     * Deletions come from deleteSet.snippetHosts; both snippets and hosts must be merged first.
     */
    override fun merge(list: List<SnippetHostFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.snippetHosts, snippetHosts, ::SnippetHostDBModel) { item, row ->
            linked(localId(snippets, item.snippetId), localId(hosts, item.hostId)) { snippet, host ->
                row.snippetId = snippet
                // Both ends hold local row ids; when either end is missing, linked returns false
                // before this runs.
                row.hostId = host
            }
        }
}

/** Chains; hosts of the chain that are not here are left out of it. */
class BulkMergeChainHosts(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val chainHosts: ChainHostDBAdapter, private val sshConfigs: SshConfigDBAdapter,
    private val hosts: HostsDBAdapter,
) : BulkDataMergeService<ChainHostFullData>(cryptoSession, sharedSessions, ChainHostFullData::class.java) {
    /**
     * The chain is skipped when its SSH config has no row here; hosts are resolved only after the
     * config is found.
     */
    override fun merge(list: List<ChainHostFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.chainHosts, chainHosts, ::ChainHostDBModel) { item, row ->
            localId(sshConfigs, item.sshConfigId)?.let { config ->
                row.sshConfigId = config
                // Each chain host resolves to a local id and unresolved hosts are dropped, so
                // remote hosts 7, 8, 9 with 8 absent and 7→12, 9→15 give "12,15"; an empty chain
                // gives an empty string.
                row.hostIds = item.hostsChain.mapNotNull { localId(hosts, it) }.joinToString(",")
            } != null
        }
}

/**
 * Links SSH configs to identities; no Json is passed and no content is decoded.
 */
class BulkMergeSshConfigIdentities(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val links: SshConfigIdentityDBAdapter, private val configs: SshConfigDBAdapter,
    private val identities: IdentityDBAdapter,
) : BulkDataMergeService<SshConfigIdentityFullData>(cryptoSession, sharedSessions, SshConfigIdentityFullData::class.java) {
    /**
     * Deletions come from deleteSet.sshConfigIdentities; configs and identities must be merged
     * first.
     */
    override fun merge(list: List<SshConfigIdentityFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.sshConfigIdentities, links, ::SshConfigIdentityDBModel) { item, row ->
            linked(localId(configs, item.sshConfigId), localId(identities, item.identityId)) { config, identity ->
                row.sshConfigId = config
                // Written only when both ends resolved; otherwise the item is skipped.
                row.identityId = identity
            }
        }
}

/**
 * Links Telnet configs to identities, built the same way as the SSH links.
 */
class BulkMergeTelnetConfigIdentities(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val links: TelnetConfigIdentityDBAdapter, private val configs: TelnetConfigDBAdapter,
    private val identities: IdentityDBAdapter,
) : BulkDataMergeService<TelnetConfigIdentityFullData>(cryptoSession, sharedSessions, TelnetConfigIdentityFullData::class.java) {
    /**
     * Deletions come from deleteSet.telnetConfigIdentities; a missing end skips the item.
     */
    override fun merge(list: List<TelnetConfigIdentityFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.telnetConfigIdentities, links, ::TelnetConfigIdentityDBModel) { item, row ->
            linked(localId(configs, item.telnetConfigId), localId(identities, item.identityId)) { config, identity ->
                row.telnetConfigId = config
                // Both ends hold local row ids.
                row.identityId = identity
            }
        }
}

/**
 * Shared SSH config links use their own adapter and delete list but resolve ends in the same
 * tables as the plain links.
 */
class BulkMergeSharedSshConfigIdentities(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val links: SharedSshConfigIdentityDBAdapter, private val configs: SshConfigDBAdapter,
    private val identities: IdentityDBAdapter,
) : BulkDataMergeService<SharedSshConfigIdentityFullData>(cryptoSession, sharedSessions, SharedSshConfigIdentityFullData::class.java) {
    /**
     * Deletions come from deleteSet.sharedSshConfigIdentities; a missing end skips the item.
     */
    override fun merge(list: List<SharedSshConfigIdentityFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.sharedSshConfigIdentities, links, ::SharedSshConfigIdentityDBModel) { item, row ->
            linked(localId(configs, item.sshConfigId), localId(identities, item.identityId)) { config, identity ->
                row.sshConfigId = config
                // Both ends hold local row ids.
                row.identityId = identity
            }
        }
}

/**
 * Shared Telnet config links use their own adapter and delete list but resolve ends in the same
 * tables as the plain links.
 */
class BulkMergeSharedTelnetConfigIdentities(
    cryptoSession: CryptoSession, sharedSessions: Map<Long, CryptoSession>,
    private val links: SharedTelnetConfigIdentityDBAdapter, private val configs: TelnetConfigDBAdapter,
    private val identities: IdentityDBAdapter,
) : BulkDataMergeService<SharedTelnetConfigIdentityFullData>(cryptoSession, sharedSessions, SharedTelnetConfigIdentityFullData::class.java) {
    /**
     * Deletions come from deleteSet.sharedTelnetConfigIdentities; a missing end skips the item.
     */
    override fun merge(list: List<SharedTelnetConfigIdentityFullData>, deleteSet: DeleteSet) =
        merge(list, deleteSet.sharedTelnetConfigIdentities, links, ::SharedTelnetConfigIdentityDBModel) { item, row ->
            linked(localId(configs, item.telnetConfigId), localId(identities, item.identityId)) { config, identity ->
                row.telnetConfigId = config
                // Both ends hold local row ids.
                row.identityId = identity
            }
        }
}
