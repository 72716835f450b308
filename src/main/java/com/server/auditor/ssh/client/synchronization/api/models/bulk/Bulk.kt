/*
 * BulkModelFullData is what SyncRestApi.bulk decodes a successful answer into. Every list and the
 * delete set default to empty, so a key the server leaves out decodes as nothing. lastSync has no
 * default, so a body without it fails to decode. DeleteSet carries only remote ids, one list per
 * type. The two BulkBadRequest classes are the two shapes a rejected bulk can take, and
 * BulkBadRequest also carries itself through a Parcel by hand.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk

import android.os.Parcel
import android.os.Parcelable
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageFullData
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateFullData
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** The account's items as the server holds them, what it deleted, and its sync time. */
@Serializable
data class BulkModelFullData(
    val sshKeys: List<SshKeyFullData> = ArrayList(),
    val certificateSet: List<SshCertificateFullData> = ArrayList(),
    val sshIdentities: List<IdentityFullData> = ArrayList(),
    val sshConfigs: List<SshConfigFullData> = ArrayList(),
    val telnetConfigs: List<TelnetConfigFullData> = ArrayList(),
    val proxies: List<ProxyFullData> = ArrayList(),
    val groups: List<GroupFullData> = ArrayList(),
    val hosts: List<HostFullData> = ArrayList(),
    val pfRules: List<RuleFullData> = ArrayList(),
    val tags: List<TagFullData> = ArrayList(),
    val knownHosts: List<KnownHostFullData> = ArrayList(),
    val tagHosts: List<TagHostFullData> = ArrayList(),
    val packages: List<PackageFullData> = ArrayList(),
    val snippetHosts: List<SnippetHostFullData> = ArrayList(),
    val chainHosts: List<ChainHostFullData> = ArrayList(),
    val snippets: List<SnippetFullData> = ArrayList(),
    val sshConfigIdentitySet: List<SshConfigIdentityFullData> = ArrayList(),
    val sharedSshConfigIdentitySet: List<SharedSshConfigIdentityFullData> = ArrayList(),
    val telnetConfigIdentitySet: List<TelnetConfigIdentityFullData> = ArrayList(),
    val sharedTelnetConfigIdentitySet: List<SharedTelnetConfigIdentityFullData> = ArrayList(),
    val multiKeySet: List<MultiKeyFullData> = ArrayList(),
    val lastSync: String,
    val deleteSet: DeleteSet = DeleteSet(),
)

/** The remote ids of the items deleted on the server, per type. */
@Serializable
data class DeleteSet(
    val sshKeys: List<Long> = emptyList(),
    val certificateSet: List<Long> = emptyList(),
    val sshIdentities: List<Long> = emptyList(),
    val sshConfigs: List<Long> = emptyList(),
    val telnetConfigs: List<Long> = emptyList(),
    val proxies: List<Long> = emptyList(),
    val groups: List<Long> = emptyList(),
    val hosts: List<Long> = emptyList(),
    val pfRules: List<Long> = emptyList(),
    val tags: List<Long> = emptyList(),
    val knownHosts: List<Long> = emptyList(),
    val tagHosts: List<Long> = emptyList(),
    val packages: List<Long> = emptyList(),
    val snippetHosts: List<Long> = emptyList(),
    val chainHosts: List<Long> = emptyList(),
    val snippets: List<Long> = emptyList(),
    val sshConfigIdentities: List<Long> = emptyList(),
    val sharedSshConfigIdentities: List<Long> = emptyList(),
    val telnetConfigIdentities: List<Long> = emptyList(),
    val sharedTelnetConfigIdentities: List<Long> = emptyList(),
    val multiKeys: List<Long> = emptyList(),
)

/**
 * The body of a rejected bulk; handed to the screen in a Bundle. A body without an error message
 * is not this shape: the failed check (not a decoding error) lets the handler try the other one.
 */
@Serializable
data class BulkBadRequest(val errorMessage: String? = null) : Parcelable {

    // This runs for every construction, whether by decoding, by createFromParcel or by a direct
    // call, so BulkBadRequest() with the default null throws here. The default lets a body without
    // the message decode as far as this check instead of failing for a missing field.
    init {
        // checkNotNull throws IllegalStateException with this text.
        checkNotNull(errorMessage) { "A rejected bulk names its error" }
    }

    // No file descriptors are held, so this returns 0.
    override fun describeContents(): Int = 0

    // Only the message is written, and createFromParcel reads it back as the one string, so the
    // two must change together.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errorMessage)
    }

    companion object {
        /**
         * Exposes the generated serializer as a property, which Java reaches as getSerializer() on
         * the companion.
         */
        val serializer: KSerializer<BulkBadRequest> get() = serializer()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BulkBadRequest> {
            // Building from the parcel runs init too, so a parcel whose string is null throws
            // instead of yielding an object.
            override fun createFromParcel(source: Parcel) = BulkBadRequest(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<BulkBadRequest>(size)
        }
    }
}

/** The other shape of a rejected bulk: only the server's time. */
@Serializable
data class BulkBadRequestWithNow(val now: String) {
    /**
     * This is the same property as on BulkBadRequest; now has no default, so a body without it
     * fails as a decoding error.
     */
    companion object {
        val serializer: KSerializer<BulkBadRequestWithNow> get() = serializer()
    }
}
