/*
 * Queues each PlanChooserView call as a Moxy command and forwards it to every attached view. Every
 * method follows the same order: build the command, call beforeApply, return early if no view is
 * attached, call the method on each view, then call afterApply. initView uses
 * AddToEndSingleStrategy, so its latest call is replayed to views that attach later. closeFlow,
 * openSupportSitePage and navigateToChoosePlanScreen use OneExecutionStateStrategy, so each runs
 * once and is not repeated on reattach.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PlanChooserViewState extends MvpViewState<PlanChooserView> implements PlanChooserView {
    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        // The command is queued before the view check, so a call made while no view is attached is
        // kept for the next one.
        viewCommands.beforeApply(initViewCommand);

        // Skipping afterApply here keeps a one-execution command pending until a view attaches.
        if (hasNotView()) {
            return;
        }

        for (PlanChooserView view : views) {
            view.initView();
        }

        // Lets the strategy discard a one-execution command now that the attached views have run
        // it.
        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand closeFlowCommand = new CloseFlowCommand();
        viewCommands.beforeApply(closeFlowCommand);

        if (hasNotView()) {
            return;
        }

        for (PlanChooserView view : views) {
            view.closeFlow();
        }

        viewCommands.afterApply(closeFlowCommand);
    }

    @Override
    public void openSupportSitePage() {
        OpenSupportSitePageCommand openSupportSitePageCommand = new OpenSupportSitePageCommand();
        viewCommands.beforeApply(openSupportSitePageCommand);

        if (hasNotView()) {
            return;
        }

        for (PlanChooserView view : views) {
            view.openSupportSitePage();
        }

        viewCommands.afterApply(openSupportSitePageCommand);
    }

    @Override
    public void navigateToChoosePlanScreen() {
        NavigateToChoosePlanScreenCommand navigateToChoosePlanScreenCommand = new NavigateToChoosePlanScreenCommand();
        viewCommands.beforeApply(navigateToChoosePlanScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (PlanChooserView view : views) {
            view.navigateToChoosePlanScreen();
        }

        viewCommands.afterApply(navigateToChoosePlanScreenCommand);
    }

    /**
     * A second initView replaces the queued first one, so only one setup is replayed.
     */
    public class InitViewCommand extends ViewCommand<PlanChooserView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PlanChooserView view) {
            view.initView();
        }
    }

    /**
     * Dropped after delivery, so reattaching does not open the plan screen again.
     */
    public class NavigateToChoosePlanScreenCommand extends ViewCommand<PlanChooserView> {
        NavigateToChoosePlanScreenCommand() {
            super("navigateToChoosePlanScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlanChooserView view) {
            view.navigateToChoosePlanScreen();
        }
    }

    public class CloseFlowCommand extends ViewCommand<PlanChooserView> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlanChooserView view) {
            view.closeFlow();
        }
    }

    public class OpenSupportSitePageCommand extends ViewCommand<PlanChooserView> {
        OpenSupportSitePageCommand() {
            super("openSupportSitePage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlanChooserView view) {
            view.openSupportSitePage();
        }
    }
}
