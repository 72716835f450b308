package com.server.auditor.ssh.client.models.account

/** The signed-in account's user name and the API key that authorizes its requests. */
data class ApiKey(val username: String, val key: String)
