package com.server.auditor.ssh.client.synchronization.api.adapters

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel

class GroupApiAdapter(dbAdapter: GroupDBAdapter) : ApiAdapterAbstract<GroupDBModel>(dbAdapter)

class SnippetApiAdapter(dbAdapter: SnippetDBAdapter) : ApiAdapterAbstract<SnippetDBModel>(dbAdapter)

class SshKeyApiAdapter(dbAdapter: SshKeyDBAdapter) : ApiAdapterAbstract<SshKeyDBModel>(dbAdapter)

class SshConfigIdentityApiAdapter(dbAdapter: SshConfigIdentityDBAdapter) :
    ApiAdapterAbstract<SshConfigIdentityDBModel>(dbAdapter)

class TelnetConfigIdentityApiAdapter(dbAdapter: TelnetConfigIdentityDBAdapter) :
    ApiAdapterAbstract<TelnetConfigIdentityDBModel>(dbAdapter)
