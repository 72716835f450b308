package com.server.auditor.ssh.client.models.account

/** An email sign-in in progress, waiting for the code sent to the address. */
class EmailAuthentication
