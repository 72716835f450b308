/*
 * Wraps each call on the survey navigation view in a Moxy command and forwards it to every
 * attached view. Each method queues its command through beforeApply, returns early when no view is
 * attached, and otherwise calls each view and then afterApply. initView stays queued for replay
 * under AddToEndSingleStrategy, while the two navigation commands use OneExecutionStateStrategy
 * and run once.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SurveyNavigationViewState extends MvpViewState<SurveyNavigationView>
        implements SurveyNavigationView {
    @Override
    public void navigateToSurveyScreen() {
        NavigateToSurveyScreenCommand navigateToSurveyScreenCommand =
                new NavigateToSurveyScreenCommand();
        // Queuing first keeps the navigation pending when no view is attached.
        viewCommands.beforeApply(navigateToSurveyScreenCommand);

        // Skipping afterApply leaves the one-shot command queued until a view attaches.
        if (hasNotView()) {
            return;
        }

        for (SurveyNavigationView view : views) {
            view.navigateToSurveyScreen();
        }

        viewCommands.afterApply(navigateToSurveyScreenCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (SurveyNavigationView view : views) {
            view.initView();
        }

        // The init command stays queued, so a recreated view is initialised again.
        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        viewCommands.beforeApply(navigateBackCommand);

        if (hasNotView()) {
            return;
        }

        for (SurveyNavigationView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(navigateBackCommand);
    }

    public class InitViewCommand extends ViewCommand<SurveyNavigationView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SurveyNavigationView v) {
            v.initView();
        }
    }

    public class NavigateToSurveyScreenCommand extends ViewCommand<SurveyNavigationView> {
        NavigateToSurveyScreenCommand() {
            // OneExecutionStateStrategy removes this command once it has been applied, so it is
            // not repeated on re-attach.
            super("navigateToSurveyScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyNavigationView v) {
            v.navigateToSurveyScreen();
        }
    }

    public class NavigateBackCommand extends ViewCommand<SurveyNavigationView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyNavigationView v) {
            v.navigateBack();
        }
    }
}
