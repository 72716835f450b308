/*
 * Moxy view contract: open the team presence screen, and set up views.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface TeamPresenceView extends MvpView
{
    void navigateToTeamPresenceScreen();

    void initView();
}
