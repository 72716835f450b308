package com.server.auditor.ssh.client.models.proxy

import com.server.auditor.ssh.client.models.Identity

/** The proxy an SSH connection goes through, with the identity it logs in with. */
class Proxy(
    var type: String? = null,
    var host: String? = null,
    var port: Int? = null,
    var identity: Identity? = null,
) : java.io.Serializable
