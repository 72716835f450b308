/*
 * Buffers and forwards HostGroupView calls for Moxy. Each method wraps its arguments in a
 * ViewCommand, registers it through viewCommands, calls every attached view, then lets
 * viewCommands finish the command. Only the init command uses AddToEndSingleStrategy and so is
 * replayed whenever a view reattaches; the rest run once, waiting in the queue if no view is
 * attached. Loading and empty states travel as the start and stop searching-animation commands.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import profiles.ProfileInfo;

public class SuggestionsViewState extends MvpViewState<HostGroupView> implements HostGroupView {

    @Override
    public void showSelectedItem(ProfileInfo suggestion) {
        // Records an ApplySuggestionCommand holding the chosen ProfileInfo, so a selection made
        // while no view is attached is shown once on the next attach.
        ViewCommand<HostGroupView> command = new ApplySuggestionCommand(suggestion);
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, leaving the command queued for the next attached view.
        if (hasNotView()) return;

        for (HostGroupView view : views) {
            view.showSelectedItem(suggestion);
        }

        // afterApply removes the one-execution command now that it has been delivered.
        viewCommands.afterApply(command);
    }

    @Override
    public void showItems(List suggestions) {
        // The raw list is kept by reference in UpdateSuggestionsCommand and replayed as the same
        // object.
        ViewCommand<HostGroupView> command = new UpdateSuggestionsCommand(suggestions);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostGroupView view : views) {
            view.showItems(suggestions);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        // The init command stays in the state after it runs, so every reattached view is
        // initialised again, and a second call replaces the first.
        ViewCommand<HostGroupView> command = new InitSuggestionsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostGroupView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // Recorded as StartSearchingAnimationCommand, which calls showLoading once.
        ViewCommand<HostGroupView> command = new StartSearchingAnimationCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostGroupView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        // Start and stop are separate one-execution commands, so a later showEmpty does not cancel
        // a queued showLoading; both reach the next attached view in call order.
        ViewCommand<HostGroupView> command = new StopSearchingAnimationCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HostGroupView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calls initView; its strategy keeps it for replay on each reattach.
     */
    public class InitSuggestionsCommand extends ViewCommand<HostGroupView> {
        InitSuggestionsCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostGroupView hostGroupView) {
            hostGroupView.initView();
        }
    }

    /**
     * Holds the list from showItems and passes it back to showItems on apply.
     */
    public class UpdateSuggestionsCommand extends ViewCommand<HostGroupView> {
        public final List<? extends ProfileInfo> suggestions;

        UpdateSuggestionsCommand(List<? extends ProfileInfo> suggestions) {
            super("updateSuggestions", OneExecutionStateStrategy.class);
            this.suggestions = suggestions;
        }

        @Override
        public void apply(HostGroupView hostGroupView) {
            hostGroupView.showItems(suggestions);
        }
    }

    /**
     * Carries one ProfileInfo to showSelectedItem under the applySelectedSuggestion tag.
     */
    public class ApplySuggestionCommand extends ViewCommand<HostGroupView> {
        public final ProfileInfo suggestion;

        ApplySuggestionCommand(ProfileInfo suggestion) {
            super("applySelectedSuggestion", OneExecutionStateStrategy.class);
            this.suggestion = suggestion;
        }

        @Override
        public void apply(HostGroupView hostGroupView) {
            hostGroupView.showSelectedItem(suggestion);
        }
    }

    /**
     * Calls showLoading under the startSearchingAnimation tag and is dropped after one delivery.
     */
    public class StartSearchingAnimationCommand extends ViewCommand<HostGroupView> {
        StartSearchingAnimationCommand() {
            super("startSearchingAnimation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostGroupView hostGroupView) {
            hostGroupView.showLoading();
        }
    }

    /**
     * Calls showEmpty on the view, under the stopSearchingAnimation tag.
     */
    public class StopSearchingAnimationCommand extends ViewCommand<HostGroupView> {
        StopSearchingAnimationCommand() {
            super("stopSearchingAnimation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostGroupView hostGroupView) {
            hostGroupView.showEmpty();
        }
    }
}
