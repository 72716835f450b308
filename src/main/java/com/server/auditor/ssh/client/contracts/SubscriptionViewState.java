/*
 * Moxy view state for SubscriptionView. Each call is wrapped in a command, recorded by
 * beforeApply, passed to the attached views and settled by afterApply; with no view attached it
 * stays queued. initViews and startAnimation keep only their newest command and replay it on every
 * attach, so a recreated view gets the latest period info and is told to start the animation
 * again. closeFlow runs once.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.SubscriptionPeriodInfo;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SubscriptionViewState extends MvpViewState<SubscriptionView> implements SubscriptionView {
    @Override
    public void closeFlow(int resultCode) {
        // The int is stored in the command, so a close queued while detached delivers the same
        // value when it finally runs.
        CloseFlowCommand command = new CloseFlowCommand(resultCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SubscriptionView view : views) {
            view.closeFlow(resultCode);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void startAnimation() {
        StartAnimationCommand command = new StartAnimationCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SubscriptionView view : views) {
            view.startAnimation();
        }
        viewCommands.afterApply(command);
    }
        
    @Override
    public void initViews(SubscriptionPeriodInfo subscriptionInfo) {
        InitViewsCommand command = new InitViewsCommand(subscriptionInfo);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SubscriptionView view : views) {
            view.initViews(subscriptionInfo);
        }
        viewCommands.afterApply(command);
    }
        
    public class InitViewsCommand extends ViewCommand<SubscriptionView> {
        /**
         * Held by reference and handed to each replay; a later initViews replaces the whole
         * command, so older info is never replayed.
         */
        public final SubscriptionPeriodInfo subscriptionInfo;

        InitViewsCommand(SubscriptionPeriodInfo subscriptionInfo) {
            super("initViews", AddToEndSingleStrategy.class);
            this.subscriptionInfo = subscriptionInfo;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.initViews(subscriptionInfo);
        }
    }
            
    public class CloseFlowCommand extends ViewCommand<SubscriptionView> {
        public final int resultCode;

        CloseFlowCommand(int resultCode) {
            // One-execution: removed after the views have handled it, so reattaching does not
            // close the flow twice.
            super("closeFlow", OneExecutionStateStrategy.class);
            this.resultCode = resultCode;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.closeFlow(resultCode);
        }
    }
            
    public class StartAnimationCommand extends ViewCommand<SubscriptionView> {
        StartAnimationCommand() {
            super("startAnimation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.startAnimation();
        }
    }
            
}
