/*
 * Wraps each call on the choose-plan flow view in a Moxy command, hands it to every attached view,
 * and keeps it in the command queue so views attached later can catch up. Each public method
 * builds a new command, queues it through beforeApply, and returns early when no view is attached;
 * otherwise it calls each view and then afterApply. What stays queued depends on each command's
 * strategy: initView uses AddToEndSingleStrategy, and the other three commands use
 * OneExecutionStateStrategy.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ChoosePlanFlowViewState extends MvpViewState<ChoosePlanFlowView>
        implements ChoosePlanFlowView {
    @Override
    public void navigateToChoosePlanScreen() {
        NavigateToChoosePlanScreenCommand navigateToChoosePlanScreenCommand =
                new NavigateToChoosePlanScreenCommand();
        // The command is queued before the view check, so a call made while nothing is attached is
        // still kept and runs once a view attaches.
        viewCommands.beforeApply(navigateToChoosePlanScreenCommand);

        // Returning here skips afterApply, so a one-shot command stays queued instead of being
        // marked as done.
        if (hasNotView()) {
            return;
        }

        for (ChoosePlanFlowView view : views) {
            view.navigateToChoosePlanScreen();
        }

        // Under OneExecutionStateStrategy, afterApply drops the command, so re-attaching a view
        // does not navigate again.
        viewCommands.afterApply(navigateToChoosePlanScreenCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (ChoosePlanFlowView view : views) {
            view.initView();
        }

        // Under AddToEndSingleStrategy the command stays queued after it runs, so a re-attached
        // view gets initView again.
        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        viewCommands.beforeApply(navigateBackCommand);

        if (hasNotView()) {
            return;
        }

        for (ChoosePlanFlowView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(navigateBackCommand);
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand closeFlowCommand = new CloseFlowCommand();
        viewCommands.beforeApply(closeFlowCommand);

        if (hasNotView()) {
            return;
        }

        for (ChoosePlanFlowView view : views) {
            view.closeFlow();
        }

        viewCommands.afterApply(closeFlowCommand);
    }

    public class InitViewCommand extends ViewCommand<ChoosePlanFlowView> {
        InitViewCommand() {
            // AddToEndSingleStrategy matches commands by this tag and removes an earlier initView
            // before adding the new one, so the queue holds at most one.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChoosePlanFlowView v) {
            v.initView();
        }
    }

    public class CloseFlowCommand extends ViewCommand<ChoosePlanFlowView> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChoosePlanFlowView v) {
            v.closeFlow();
        }
    }

    public class NavigateBackCommand extends ViewCommand<ChoosePlanFlowView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChoosePlanFlowView v) {
            v.navigateBack();
        }
    }

    public class NavigateToChoosePlanScreenCommand extends ViewCommand<ChoosePlanFlowView> {
        NavigateToChoosePlanScreenCommand() {
            super("navigateToChoosePlanScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChoosePlanFlowView v) {
            v.navigateToChoosePlanScreen();
        }
    }
}
