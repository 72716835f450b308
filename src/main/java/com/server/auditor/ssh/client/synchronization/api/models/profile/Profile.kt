package com.server.auditor.ssh.client.synchronization.api.models.profile

import kotlinx.serialization.Serializable

/** The account's profile as the account API answers it: whether its subscription is active. */
@Serializable
data class Profile(val subscriptionActive: Boolean = false)
