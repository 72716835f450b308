/*
 * Buffers and forwards HostSelectionView calls for Moxy. Each interface method wraps its arguments
 * in a ViewCommand, registers it with viewCommands, then calls every attached view. Registering
 * before the hasNotView check means a call made while no view is attached is still kept and later
 * replayed by MvpViewState when a view attaches. Every command except InitHostSelectionCommand
 * uses OneExecutionStateStrategy, so it is dropped once delivered. Each command's apply body, not
 * its class name or tag, decides which view method runs.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.presenters.HostSelectionPresenter;

import java.util.List;

import hostlist.HostListItem;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class HostSelectionViewState extends MvpViewState<HostSelectionView> implements HostSelectionView {

    @Override
    public void showProgress() {
        // Records a NavigatePathUpCommand, whose apply calls showProgress, so a progress call made
        // with no view attached still runs once when one attaches.
        ViewCommand<HostSelectionView> command = new NavigatePathUpCommand();
        // beforeApply lets the command's strategy add it to the queue before any view sees it;
        // this order is what keeps the call for replay if the next check returns.
        viewCommands.beforeApply(command);
        // With no view attached, afterApply is skipped, so the one-execution command stays queued
        // until a view attaches and receives it.
        if (hasNotView()) return;

        for (HostSelectionView view : views) {
            view.showProgress();
        }

        // afterApply lets OneExecutionStateStrategy remove the command now that the attached views
        // have run it, so a later reattach does not repeat it.
        viewCommands.afterApply(command);
    }

    @Override
    public void showHosts(List hosts) {
        // The raw list goes into the command by reference, not as a copy, so a replay delivers the
        // same list object, including any later changes to it.
        ViewCommand<HostSelectionView> command = new UpdateHostListCommand(hosts);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostSelectionView view : views) {
            view.showHosts(hosts);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void selectHost(long hostId) {
        // The id is a primitive long, so the queued command holds a fixed value even if it is
        // delivered only after a view attaches.
        ViewCommand<HostSelectionView> command = new AddHostToChainCommand(hostId);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostSelectionView view : views) {
            view.selectHost(hostId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSelection(HostSelectionPresenter.HostChoice hostChoice) {
        // Recorded as UpdateSearchModeCommand, whose apply calls showSelection with the stored
        // HostChoice.
        ViewCommand<HostSelectionView> command = new UpdateSearchModeCommand(hostChoice);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostSelectionView view : views) {
            view.showSelection(hostChoice);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        ViewCommand<HostSelectionView> command = new InitHostSelectionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostSelectionView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showHostId(Long pathId) {
        // pathId is a boxed Long and may be null; it is handed to showHostId unchanged, both now
        // and on a delayed delivery.
        ViewCommand<HostSelectionView> command = new UpdatePathViewCommand(pathId);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostSelectionView view : views) {
            view.showHostId(pathId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        // Navigation runs once: if no view is attached it waits in the queue and fires on the next
        // attach, not on every attach.
        ViewCommand<HostSelectionView> command = new NavigateBackCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostSelectionView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        // Recorded as ShowSortMenuCommand, whose apply calls showEmptyState, so the empty state is
        // delivered once.
        ViewCommand<HostSelectionView> command = new ShowSortMenuCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostSelectionView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingle keeps only the latest command of this class and replays it on every reattach,
     * so initView runs again after the view is recreated.
     */
    public class InitHostSelectionCommand extends ViewCommand<HostSelectionView> {
        InitHostSelectionCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostSelectionView hostSelectionView) {
            hostSelectionView.initView();
        }
    }

    /**
     * Holds the list given to showHosts and passes it back to showHosts on apply.
     */
    public class UpdateHostListCommand extends ViewCommand<HostSelectionView> {
        public final List<? extends HostListItem> hosts;

        UpdateHostListCommand(List<? extends HostListItem> hosts) {
            // The tag string identifies the command in the queue, while the strategy class decides
            // how long it stays there.
            super("updateHostList", OneExecutionStateStrategy.class);
            this.hosts = hosts;
        }

        @Override
        public void apply(HostSelectionView hostSelectionView) {
            hostSelectionView.showHosts(hosts);
        }
    }

    public class AddHostToChainCommand extends ViewCommand<HostSelectionView> {
        public final long hostId;

        AddHostToChainCommand(long hostId) {
            super("addHostToChain", OneExecutionStateStrategy.class);
            this.hostId = hostId;
        }

        @Override
        public void apply(HostSelectionView hostSelectionView) {
            hostSelectionView.selectHost(hostId);
        }
    }

    /**
     * Carries the possibly null path id back to showHostId.
     */
    public class UpdatePathViewCommand extends ViewCommand<HostSelectionView> {
        public final Long pathId;

        UpdatePathViewCommand(Long pathId) {
            super("updatePathView", OneExecutionStateStrategy.class);
            this.pathId = pathId;
        }

        @Override
        public void apply(HostSelectionView hostSelectionView) {
            hostSelectionView.showHostId(pathId);
        }
    }

    /**
     * Calls showEmptyState under the showSortMenu tag.
     */
    public class ShowSortMenuCommand extends ViewCommand<HostSelectionView> {
        ShowSortMenuCommand() {
            super("showSortMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostSelectionView hostSelectionView) {
            hostSelectionView.showEmptyState();
        }
    }

    public class NavigateBackCommand extends ViewCommand<HostSelectionView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostSelectionView hostSelectionView) {
            hostSelectionView.navigateBack();
        }
    }

    /**
     * Calls showProgress under the navigatePathUp tag.
     */
    public class NavigatePathUpCommand extends ViewCommand<HostSelectionView> {
        NavigatePathUpCommand() {
            super("navigatePathUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostSelectionView hostSelectionView) {
            hostSelectionView.showProgress();
        }
    }

    /**
     * Stores the HostChoice as searchMode and passes it to showSelection on apply.
     */
    public class UpdateSearchModeCommand extends ViewCommand<HostSelectionView> {
        public final HostSelectionPresenter.HostChoice searchMode;

        UpdateSearchModeCommand(HostSelectionPresenter.HostChoice searchMode) {
            super("updateSearchMode", OneExecutionStateStrategy.class);
            this.searchMode = searchMode;
        }

        @Override
        public void apply(HostSelectionView hostSelectionView) {
            hostSelectionView.showSelection(searchMode);
        }
    }
}
