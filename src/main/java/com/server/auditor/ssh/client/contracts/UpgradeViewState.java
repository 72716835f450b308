/*
 * Queues HomeView calls as Moxy commands and forwards them to each attached view. Each method
 * builds a command, calls beforeApply, returns early with no view attached, otherwise calls the
 * same method on every view, then calls afterApply. The command class names and tags do not match
 * the methods they carry, so trace each one by its apply body. showEmptyState, showContent and
 * closeScreen use AddToEndSingleStrategy commands and are replayed to a view that attaches later.
 * showLoading, showHelp and showOfflineMessage are delivered once.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class UpgradeViewState extends MvpViewState<HomeView> implements HomeView {
    @Override
    public void showLoading() {
        RequestUpgradeCommand requestUpgradeCommand = new RequestUpgradeCommand();
        viewCommands.beforeApply(requestUpgradeCommand);

        // Returning before afterApply keeps a one-execution command queued, so the next attaching
        // view still receives showLoading.
        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(requestUpgradeCommand);
    }

    @Override
    public void showEmptyState() {
        // Tagged initViewsForTeammates. A later showEmptyState replaces the queued one, but
        // showContent has a different tag, so both can stay queued and replay in order of their
        // last calls. For example, calling showEmptyState, then showContent, then showEmptyState
        // replays showContent and then showEmptyState.
        InitViewsForTeammatesCommand initViewsForTeammatesCommand = new InitViewsForTeammatesCommand();
        viewCommands.beforeApply(initViewsForTeammatesCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(initViewsForTeammatesCommand);
    }

    @Override
    public void showContent() {
        InitViewsForTeamOwnerCommand initViewsForTeamOwnerCommand = new InitViewsForTeamOwnerCommand();
        viewCommands.beforeApply(initViewsForTeamOwnerCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(initViewsForTeamOwnerCommand);
    }

    @Override
    public void closeScreen() {
        // closeScreen is carried under the initView tag with AddToEndSingleStrategy, so it stays
        // queued and is applied again to any view that attaches afterwards.
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.closeScreen();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void showHelp() {
        // Tagged navigateUp but applies showHelp. It is one-execution, so help is shown once and
        // not on reattach.
        NavigateUpCommand navigateUpCommand = new NavigateUpCommand();
        viewCommands.beforeApply(navigateUpCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.showHelp();
        }

        viewCommands.afterApply(navigateUpCommand);
    }

    @Override
    public void showOfflineMessage() {
        // Tagged runUpgrade but applies showOfflineMessage. It runs once per queued call.
        RunUpgradeCommand runUpgradeCommand = new RunUpgradeCommand();
        viewCommands.beforeApply(runUpgradeCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.showOfflineMessage();
        }

        viewCommands.afterApply(runUpgradeCommand);
    }

    /**
     * Its apply calls closeScreen. Because the strategy is AddToEndSingle, only the latest
     * closeScreen is retained.
     */
    public class InitViewCommand extends ViewCommand<HomeView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.closeScreen();
        }
    }

    /**
     * Tagged initViewsForTeamOwner. Its apply calls showContent, which is replayed on each attach.
     */
    public class InitViewsForTeamOwnerCommand extends ViewCommand<HomeView> {
        InitViewsForTeamOwnerCommand() {
            super("initViewsForTeamOwner", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.showContent();
        }
    }

    public class InitViewsForTeammatesCommand extends ViewCommand<HomeView> {
        InitViewsForTeammatesCommand() {
            super("initViewsForTeammates", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.showEmptyState();
        }
    }

    public class NavigateUpCommand extends ViewCommand<HomeView> {
        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.showHelp();
        }
    }

    public class RunUpgradeCommand extends ViewCommand<HomeView> {
        RunUpgradeCommand() {
            super("runUpgrade", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.showOfflineMessage();
        }
    }

    /**
     * Tagged requestUpgrade. Its apply calls showLoading, and it is removed after running on
     * attached views.
     */
    public class RequestUpgradeCommand extends ViewCommand<HomeView> {
        RequestUpgradeCommand() {
            super("requestUpgrade", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.showLoading();
        }
    }
}
