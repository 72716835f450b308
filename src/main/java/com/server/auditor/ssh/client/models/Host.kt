package com.server.auditor.ssh.client.models

import com.server.auditor.ssh.client.database.models.GroupDBModel

/** A host the app connects to, with the group it belongs to. */
class Host(val group: GroupDBModel? = null)
