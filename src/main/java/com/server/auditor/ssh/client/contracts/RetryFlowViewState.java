/*
 * Moxy view state for ErrorRetryView, which wraps each call in a command, lets the command's
 * strategy update viewCommands, and forwards the call to every attached view before calling
 * afterApply. View setup is kept for replay on each attach. Closing the flow and retrying the last
 * request run once and are dropped. A call made while no view is attached stays queued until one
 * attaches.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class RetryFlowViewState extends MvpViewState<ErrorRetryView> implements ErrorRetryView {
    @Override
    public void initView() {
        RetryFlowInitViewCommand command = new RetryFlowInitViewCommand();
        viewCommands.beforeApply(command);

        // afterApply is skipped with no view attached, but the setup command was already queued by
        // beforeApply and will be replayed.
        if (hasNotView())
            return;

        for (ErrorRetryView v: views)
        {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    public class RetryFlowInitViewCommand extends ViewCommand<ErrorRetryView> {
        RetryFlowInitViewCommand()
        {
            // AddToEndSingleStrategy keeps one setup command of this type, so repeated calls
            // collapse and a recreated view is set up once on attach.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ErrorRetryView mvpView) {
            mvpView.initView();
        }
    }

    @Override
    public void closeFlow() {
        RetryFlowCloseFlowCommand command = new RetryFlowCloseFlowCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ErrorRetryView v: views)
        {
            v.closeFlow();
        }

        viewCommands.afterApply(command);
    }

    public class RetryFlowCloseFlowCommand extends ViewCommand<ErrorRetryView> {
        RetryFlowCloseFlowCommand()
        {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ErrorRetryView mvpView) {
            mvpView.closeFlow();
        }
    }

    @Override
    public void retryLastRequest() {
        RetryLastRequestCommand command = new RetryLastRequestCommand();
        viewCommands.beforeApply(command);

        // A retry requested while detached is queued and forwarded once a view attaches.
        if (hasNotView())
            return;

        for (ErrorRetryView v: views)
        {
            v.retryLastRequest();
        }

        viewCommands.afterApply(command);
    }

    public class RetryLastRequestCommand extends ViewCommand<ErrorRetryView> {
        RetryLastRequestCommand()
        {
            // One-shot, so a recreated view does not retry the request again on attach.
            super("retryLastRequest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ErrorRetryView mvpView) {
            mvpView.retryLastRequest();
        }
    }
}
