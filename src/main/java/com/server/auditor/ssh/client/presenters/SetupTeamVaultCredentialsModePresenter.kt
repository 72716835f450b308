package com.server.auditor.ssh.client.presenters

/** Holds the credentials mode types its view shows. */
class SetupTeamVaultCredentialsModePresenter {

    /** The credentials modes offered to pick from. */
    class CredentialsModeOption

    /** One credentials mode. */
    class CredentialsModeItem
}
