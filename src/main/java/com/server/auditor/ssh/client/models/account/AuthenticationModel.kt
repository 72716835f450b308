package com.server.auditor.ssh.client.models.account

/** The account details a sign-in or registration form sends. */
class AuthenticationModel
