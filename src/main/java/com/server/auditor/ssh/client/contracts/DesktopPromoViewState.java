/*
 * Moxy view state for DesktopPromoView that queues each call for replay on reattach. Each call
 * builds a command, records it in the command queue through beforeApply, forwards it to each
 * attached view, and then lets afterApply settle the queue. When hasNotView reports no attached
 * view, the method returns right after recording, so the command waits in the queue and runs when
 * a view attaches. initView and startProgressAnimation use AddToEndSingleStrategy, so only their
 * newest command is kept and replayed on each reattach; navigation is one-execution and is dropped
 * after it has run once.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class DesktopPromoViewState extends MvpViewState<DesktopPromoView> implements DesktopPromoView {
    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DesktopPromoView view : views) {
            view.initView();
        }
        viewCommands.afterApply(command);
    }


    /**
     * One-execution: afterApply removes the command once the views have run it, so a later
     * reattach, such as after rotation, does not navigate a second time.
     */
    @Override
    public void navigateToDesktopPromoScreen() {
        NavigateToDesktopPromoScreenCommand command = new NavigateToDesktopPromoScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DesktopPromoView view : views) {
            view.navigateToDesktopPromoScreen();
        }
        viewCommands.afterApply(command);
    }
        
    @Override
    public void startProgressAnimation() {
        StartProgressAnimationCommand command = new StartProgressAnimationCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DesktopPromoView view : views) {
            view.startProgressAnimation();
        }
        viewCommands.afterApply(command);
    }
        
    public class InitViewCommand extends ViewCommand<DesktopPromoView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DesktopPromoView mvpView) {
            mvpView.initView();
        }
    }
            
    public class StartProgressAnimationCommand extends ViewCommand<DesktopPromoView> {
        StartProgressAnimationCommand() {
            super("startProgressAnimation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DesktopPromoView mvpView) {
            mvpView.startProgressAnimation();
        }
    }
            
    public class NavigateToDesktopPromoScreenCommand extends ViewCommand<DesktopPromoView> {
        NavigateToDesktopPromoScreenCommand() {
            super("navigateToDesktopPromoScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DesktopPromoView mvpView) {
            mvpView.navigateToDesktopPromoScreen();
        }
    }
            
}
