package com.server.auditor.ssh.client.presenters

/** Holds the host choice its view shows. */
class HostSelectionPresenter {

    /** What the host selection screen currently offers to pick. */
    class HostChoice
}
