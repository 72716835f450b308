/*
 * Moxy view state for SecureScreensView. Each call becomes a command that is recorded through
 * beforeApply, forwarded to the attached views and settled through afterApply, or left queued
 * until a view attaches. Loading, hiding and the error go through one private helper that applies
 * the command object itself. The other calls invoke the view method directly, but both paths keep
 * the same record, forward, settle order.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Only initView and the newest loading state are replayed on reattach. Both navigations, the error
 * and finishFlow are one-execution, so each happens once.
 */
public class SecureScreensViewState extends MvpViewState<SecureScreensView> implements SecureScreensView {
    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SecureScreensView view : views) {
            view.initView();
        }
        viewCommands.afterApply(command);
    }


    @Override
    public void showLoading() {
        // Example: showLoading then hideLoading while detached leaves only the hide command
        // queued, so the reattached view gets hideLoading alone.
        apply(new LoadingCommand(true));
    }

    @Override
    public void hideLoading() {
        apply(new LoadingCommand(false));
    }

    @Override
    public void showError() {
        // If no view is attached, the error waits in the queue, is shown once on the next attach,
        // and is then dropped.
        apply(new ShowErrorCommand());
    }

    /**
     * Shared path for commands built with arguments. beforeApply must run first so the queue holds
     * the command even when hasNotView makes it return early. afterApply runs only after each
     * attached view got the command, which is when one-execution commands leave the queue.
     */
    private void apply(ViewCommand<SecureScreensView> command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SecureScreensView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToSecureVaultScreen() {
        NavigateToSecureVaultScreenCommand command = new NavigateToSecureVaultScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SecureScreensView view : views) {
            view.navigateToSecureVaultScreen();
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * Like both navigations, finishFlow leaves the queue after one run, so a reattach after
     * finishing does not finish again.
     */
    @Override
    public void finishFlow() {
        FinishFlowCommand command = new FinishFlowCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SecureScreensView view : views) {
            view.finishFlow();
        }
        viewCommands.afterApply(command);
    }
        
    @Override
    public void navigateToSecureSyncSetupScreen() {
        NavigateToSecureSyncSetupScreenCommand command = new NavigateToSecureSyncSetupScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SecureScreensView view : views) {
            view.navigateToSecureSyncSetupScreen();
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * A new initView removes the older one and is added at the end of the queue, so on reattach it
     * runs after commands that were queued before it.
     */
    public class InitViewCommand extends ViewCommand<SecureScreensView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SecureScreensView mvpView) {
            mvpView.initView();
        }
    }
            
    /**
     * One class for showing and hiding, so the newest of the two replaces the other.
     */
    public class LoadingCommand extends ViewCommand<SecureScreensView> {
        /**
         * Chooses which view method apply calls: true shows loading, false hides it.
         */
        public final boolean loading;

        LoadingCommand(boolean loading) {
            super("loading", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(SecureScreensView mvpView) {
            if (loading) {
                mvpView.showLoading();
            } else {
                mvpView.hideLoading();
            }
        }
    }

    public class ShowErrorCommand extends ViewCommand<SecureScreensView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureScreensView mvpView) {
            mvpView.showError();
        }
    }

    public class FinishFlowCommand extends ViewCommand<SecureScreensView> {
        FinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureScreensView mvpView) {
            mvpView.finishFlow();
        }
    }
            
    public class NavigateToSecureVaultScreenCommand extends ViewCommand<SecureScreensView> {
        NavigateToSecureVaultScreenCommand() {
            super("navigateToSecureVaultScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureScreensView mvpView) {
            mvpView.navigateToSecureVaultScreen();
        }
    }
            
    public class NavigateToSecureSyncSetupScreenCommand extends ViewCommand<SecureScreensView> {
        NavigateToSecureSyncSetupScreenCommand() {
            super("navigateToSecureSyncSetupScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureScreensView mvpView) {
            mvpView.navigateToSecureSyncSetupScreen();
        }
    }
            
}
