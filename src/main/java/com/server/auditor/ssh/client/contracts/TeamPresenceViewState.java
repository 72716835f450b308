/*
 * Moxy view state for TeamPresenceView, which wraps each call in a command, lets the command's
 * strategy update viewCommands, and forwards the call to every attached view before calling
 * afterApply. Navigation runs once and is dropped. View setup stays queued, so views that attach
 * later are set up again.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TeamPresenceViewState extends MvpViewState<TeamPresenceView> implements TeamPresenceView {
    @Override
    public void navigateToTeamPresenceScreen() {
        NavigateToTeamPresenceScreenCommand command = new NavigateToTeamPresenceScreenCommand();
        viewCommands.beforeApply(command);

        // With no view attached, the navigation command stays queued and runs when a view
        // attaches.
        if (hasNotView())
            return;

        for (TeamPresenceView v: views)
        {
            v.navigateToTeamPresenceScreen();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToTeamPresenceScreenCommand extends ViewCommand<TeamPresenceView> {
        NavigateToTeamPresenceScreenCommand() {
            // Removed after running, so a recreated view does not navigate to the team presence
            // screen a second time.
            super("navigateToTeamPresenceScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamPresenceView mvpView) {
            mvpView.navigateToTeamPresenceScreen();
        }
    }

    @Override
    public void initView() {
        TeamPresenceInitViewCommand command = new TeamPresenceInitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TeamPresenceView v: views)
        {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    public class TeamPresenceInitViewCommand extends ViewCommand<TeamPresenceView> {
        TeamPresenceInitViewCommand() {
            // AddToEndSingleStrategy keeps one setup command, so repeated calls collapse and each
            // attach replays setup once.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamPresenceView mvpView) {
            mvpView.initView();
        }
    }
}
