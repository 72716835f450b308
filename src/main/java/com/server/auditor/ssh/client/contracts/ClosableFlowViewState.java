/*
 * Records and forwards ClosableFlowView calls through Moxy's view state, so calls made while no
 * view is attached are not lost. Each method wraps its call in a command and lets the command's
 * strategy update the queue in viewCommands. It then forwards the call to every attached view and
 * finally passes the command to afterApply. closeFlow runs once and is dropped, while initViews
 * stays queued for views that attach later.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ClosableFlowViewState extends MvpViewState<ClosableFlowView> implements ClosableFlowView {
    @Override
    public void closeFlow(int resultCode) {
        ClosableFlowCloseFlowCommand command = new ClosableFlowCloseFlowCommand(resultCode);
        viewCommands.beforeApply(command);

        // With no view attached, afterApply is skipped and the command stays queued, so Moxy
        // replays it when a view attaches.
        if(hasNotView())
            return;

        for (ClosableFlowView v: views)
        {
            v.closeFlow(resultCode);
        }

        viewCommands.afterApply(command);
    }

    public class ClosableFlowCloseFlowCommand extends ViewCommand<ClosableFlowView> {
        public final int result;

        ClosableFlowCloseFlowCommand(int resultCode)
        {
            // OneExecutionStateStrategy removes the command once it has run, so a reattached view
            // is not closed a second time with the same result code.
            super("closeFlow", OneExecutionStateStrategy.class);
            result = resultCode;
        }

        @Override
        public void apply(ClosableFlowView mvpView) {
            mvpView.closeFlow(result);
        }
    }

    @Override
    public void initViews() {
        ClosableFlowInitViewsCommand command = new ClosableFlowInitViewsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ClosableFlowView v: views)
        {
            v.initViews();
        }

        viewCommands.afterApply(command);
    }

    public class ClosableFlowInitViewsCommand extends ViewCommand<ClosableFlowView> {
        ClosableFlowInitViewsCommand()
        {
            // AddToEndSingleStrategy keeps only the newest command of this type, so each
            // reattached view is initialized exactly once on replay.
            super("initViews", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClosableFlowView mvpView) {
            mvpView.initViews();
        }
    }
}
