/*
 * Moxy view state that sits between a presenter and the attached StartupView instances. Each
 * method wraps its call in a command, records it in the command queue, sends it to every attached
 * view, then marks it as applied. The queue strategy decides what a view that attaches later gets:
 * only the latest initView is kept for replay, while navigateBack and retryLastRequest are
 * delivered once and then dropped.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class StartupViewState extends MvpViewState<StartupView> implements StartupView {
    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        // The command is recorded before checking for views, so the call is not lost when nothing
        // is attached yet.
        viewCommands.beforeApply(initViewCommand);

        // With no view attached, afterApply is skipped, so a one-shot command stays queued until a
        // view attaches and receives it.
        if (!hasNotView()) {
            for (StartupView startupView : views) {
                startupView.initView();
            }
            viewCommands.afterApply(initViewCommand);
        }

    }

    @Override
    public void navigateBack() {
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        viewCommands.beforeApply(navigateBackCommand);

        if (!hasNotView()) {
            for (StartupView startupView : views) {
                startupView.navigateBack();
            }
            viewCommands.afterApply(navigateBackCommand);
        }

    }

    @Override
    public void retryLastRequest() {
        RetryLastRequestCommand retryLastRequestCommand = new RetryLastRequestCommand();
        viewCommands.beforeApply(retryLastRequestCommand);

        if (!hasNotView()) {
            for (StartupView startupView : views) {
                startupView.retryLastRequest();
            }
            viewCommands.afterApply(retryLastRequestCommand);
        }

    }

    public class InitViewCommand extends ViewCommand<StartupView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.initView();
        }
    }

    public class RetryLastRequestCommand extends ViewCommand<StartupView> {
        RetryLastRequestCommand() {
            super("retryLastRequest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.retryLastRequest();
        }
    }

    public class NavigateBackCommand extends ViewCommand<StartupView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.navigateBack();
        }
    }
}
