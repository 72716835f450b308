/*
 * Moxy view state for FlowView. Each call is recorded in the command queue via beforeApply, sent
 * to the attached views, and settled via afterApply. With no view attached, the call stays queued
 * until the next attach. initView is replayed on every reattach, while closeFlow runs only once.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FlowViewState extends MvpViewState<FlowView> implements FlowView {
    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FlowView view : views) {
            view.initView();
        }
        viewCommands.afterApply(command);
    }


    @Override
    public void closeFlow() {
        CloseFlowCommand command = new CloseFlowCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FlowView view : views) {
            view.closeFlow();
        }
        viewCommands.afterApply(command);
    }
        
    public class InitViewCommand extends ViewCommand<FlowView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FlowView mvpView) {
            mvpView.initView();
        }
    }
            
    /**
     * Kept one-execution so that a view which reattaches after the flow closed is not told to
     * close again.
     */
    public class CloseFlowCommand extends ViewCommand<FlowView> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FlowView mvpView) {
            mvpView.closeFlow();
        }
    }
            
}
