/*
 * Queues each RetryView call as a Moxy command and forwards it to every attached view, or keeps it
 * for the next view when none is attached. initView uses AddToEndSingleStrategy and is replayed on
 * attach. closeFlow and retryLastRequest use OneExecutionStateStrategy and run once. Each method
 * calls beforeApply before checking for views and calls afterApply only after forwarding.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class RetryViewState extends MvpViewState<RetryView> implements RetryView {
    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (RetryView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand closeFlowCommand = new CloseFlowCommand();
        viewCommands.beforeApply(closeFlowCommand);

        if (hasNotView()) {
            return;
        }

        for (RetryView view : views) {
            view.closeFlow();
        }

        viewCommands.afterApply(closeFlowCommand);
    }

    @Override
    public void retryLastRequest() {
        RetryLastRequestCommand retryLastRequestCommand = new RetryLastRequestCommand();
        viewCommands.beforeApply(retryLastRequestCommand);

        // With no view attached, returning before afterApply leaves the retry queued, so it runs
        // once when a view attaches.
        if (hasNotView()) {
            return;
        }

        for (RetryView view : views) {
            view.retryLastRequest();
        }

        viewCommands.afterApply(retryLastRequestCommand);
    }

    /**
     * Only the most recent initView stays queued and is reapplied to each newly attached view.
     */
    public class InitViewCommand extends ViewCommand<RetryView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RetryView view) {
            view.initView();
        }
    }

    public class CloseFlowCommand extends ViewCommand<RetryView> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RetryView view) {
            view.closeFlow();
        }
    }

    /**
     * One-execution, so a reattached view does not repeat the last request.
     */
    public class RetryLastRequestCommand extends ViewCommand<RetryView> {
        RetryLastRequestCommand() {
            super("retryLastRequest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RetryView view) {
            view.retryLastRequest();
        }
    }
}
