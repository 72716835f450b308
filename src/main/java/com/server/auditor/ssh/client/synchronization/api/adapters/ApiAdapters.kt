/*
 * Binds each database adapter to the create, update and delete marking of ApiAdapterAbstract. None
 * of these subclasses adds behaviour, so every row type follows the same marking rules. The rows
 * they mark are what BulkRequest later reads through getItemListToSync for the list of the same
 * type.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters

import com.server.auditor.ssh.client.database.adapters.ChainHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.models.ChainHostDBModel
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel

/**
 * Groups go out in the groups list, with parent, config and credentials-mode fields beside the
 * encrypted title.
 */
class GroupApiAdapter(dbAdapter: GroupDBAdapter) : ApiAdapterAbstract<GroupDBModel>(dbAdapter)

class SnippetApiAdapter(dbAdapter: SnippetDBAdapter) : ApiAdapterAbstract<SnippetDBModel>(dbAdapter)

class SshKeyApiAdapter(dbAdapter: SshKeyDBAdapter) : ApiAdapterAbstract<SshKeyDBModel>(dbAdapter)

/**
 * These link rows go out in ssh_config_identity_set, and their deletions are filed under
 * ssh_config_identities.
 */
class SshConfigIdentityApiAdapter(dbAdapter: SshConfigIdentityDBAdapter) :
    ApiAdapterAbstract<SshConfigIdentityDBModel>(dbAdapter)

/**
 * The telnet pairing works the same way: telnet_config_identity_set, with deletions under
 * telnet_config_identities.
 */
class TelnetConfigIdentityApiAdapter(dbAdapter: TelnetConfigIdentityDBAdapter) :
    ApiAdapterAbstract<TelnetConfigIdentityDBModel>(dbAdapter)

class HostApiAdapter(dbAdapter: HostsDBAdapter) : ApiAdapterAbstract<HostDBModel>(dbAdapter)

/**
 * Works on SshRemoteConfigDBModel rows, which are sent in the ssh_configs list.
 */
class SshConfigApiAdapter(dbAdapter: SshConfigDBAdapter) : ApiAdapterAbstract<SshRemoteConfigDBModel>(dbAdapter)

/**
 * Works on TelnetRemoteConfigDBModel rows, which are sent in telnet_configs.
 */
class TelnetConfigApiAdapter(dbAdapter: TelnetConfigDBAdapter) : ApiAdapterAbstract<TelnetRemoteConfigDBModel>(dbAdapter)

class IdentityApiAdapter(dbAdapter: IdentityDBAdapter) : ApiAdapterAbstract<IdentityDBModel>(dbAdapter)

class ProxyApiAdapter(dbAdapter: ProxyDBAdapter) : ApiAdapterAbstract<ProxyDBModel>(dbAdapter)

class TagApiAdapter(dbAdapter: TagDBAdapter) : ApiAdapterAbstract<TagDBModel>(dbAdapter)

/**
 * A tag-host row carries no content, only references to a tag and a host.
 */
class TagHostApiAdapter(dbAdapter: TagHostDBAdapter) : ApiAdapterAbstract<TagHostDBModel>(dbAdapter)

/**
 * Chain rows send their host ids as the ordered hosts_chain array.
 */
class ChainHostApiAdapter(dbAdapter: ChainHostDBAdapter) : ApiAdapterAbstract<ChainHostDBModel>(dbAdapter)
