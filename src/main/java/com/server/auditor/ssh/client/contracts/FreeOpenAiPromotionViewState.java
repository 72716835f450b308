/*
 * Each view method wraps its call and arguments in a command and passes it to
 * viewCommands.beforeApply. It then calls every attached view, and then passes the same command to
 * afterApply. With no view attached, it returns after beforeApply and leaves the command stored
 * for replay when a view attaches. Commands keep their arguments in final fields, so a replay
 * delivers the values from the time of the call.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.SubscriptionPeriodInfo;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Moxy view state for FreeOpenAiPromotionView. The spinner calls share the "spinner" tag and the
 * trial period, unavailable and accepted calls share the "promotion" tag, so a view that attaches
 * later gets the newest of each.
 */
public class FreeOpenAiPromotionViewState extends MvpViewState<FreeOpenAiPromotionView>
        implements FreeOpenAiPromotionView {

    @Override
    public void showSpinner() {
        ShowSpinnerCommand command = new ShowSpinnerCommand();
        // Recorded before the view check, so the state is kept even when no view is attached.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply; the stored command is applied when a view attaches.
        if (hasNotView()) {
            return;
        }
        for (FreeOpenAiPromotionView view : views) {
            view.showSpinner();
        }
        // Lets the strategy adjust its stored commands once the call has been delivered.
        viewCommands.afterApply(command);
    }

    @Override
    public void setSpinnerVisibility(int visibility) {
        SetSpinnerVisibilityCommand command = new SetSpinnerVisibilityCommand(visibility);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FreeOpenAiPromotionView view : views) {
            view.setSpinnerVisibility(visibility);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showTrialPeriod(SubscriptionPeriodInfo trialPeriod) {
        // The trial period is kept by reference, so a later replay hands over the same object.
        ShowTrialPeriodCommand command = new ShowTrialPeriodCommand(trialPeriod);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FreeOpenAiPromotionView view : views) {
            view.showTrialPeriod(trialPeriod);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPromotionUnavailable() {
        ShowPromotionUnavailableCommand command = new ShowPromotionUnavailableCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FreeOpenAiPromotionView view : views) {
            view.showPromotionUnavailable();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPromotionAccepted() {
        ShowPromotionAcceptedCommand command = new ShowPromotionAcceptedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FreeOpenAiPromotionView view : views) {
            view.showPromotionAccepted();
        }
        viewCommands.afterApply(command);
    }

    public class ShowSpinnerCommand extends ViewCommand<FreeOpenAiPromotionView> {
        ShowSpinnerCommand() {
            // AddToEndSingleTagStrategy drops every stored command with the same tag before adding
            // this one; for example, showSpinner then setSpinnerVisibility(GONE) leaves only the
            // visibility command to replay.
            super("spinner", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FreeOpenAiPromotionView view) {
            view.showSpinner();
        }
    }

    public class SetSpinnerVisibilityCommand extends ViewCommand<FreeOpenAiPromotionView> {
        public final int visibility;

        SetSpinnerVisibilityCommand(int visibility) {
            // Shares the spinner tag, so only the latest spinner call survives for a view that
            // attaches later.
            super("spinner", AddToEndSingleTagStrategy.class);
            this.visibility = visibility;
        }

        @Override
        public void apply(FreeOpenAiPromotionView view) {
            view.setSpinnerVisibility(visibility);
        }
    }

    public class ShowTrialPeriodCommand extends ViewCommand<FreeOpenAiPromotionView> {
        public final SubscriptionPeriodInfo trialPeriod;

        ShowTrialPeriodCommand(SubscriptionPeriodInfo trialPeriod) {
            // The promotion tag makes the trial, unavailable and accepted results replace one
            // another; showTrialPeriod followed by showPromotionAccepted replays only the accepted
            // state.
            super("promotion", AddToEndSingleTagStrategy.class);
            this.trialPeriod = trialPeriod;
        }

        @Override
        public void apply(FreeOpenAiPromotionView view) {
            view.showTrialPeriod(trialPeriod);
        }
    }

    public class ShowPromotionUnavailableCommand extends ViewCommand<FreeOpenAiPromotionView> {
        ShowPromotionUnavailableCommand() {
            super("promotion", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FreeOpenAiPromotionView view) {
            view.showPromotionUnavailable();
        }
    }

    public class ShowPromotionAcceptedCommand extends ViewCommand<FreeOpenAiPromotionView> {
        ShowPromotionAcceptedCommand() {
            // Replaces any trial or unavailable state stored under the same tag.
            super("promotion", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FreeOpenAiPromotionView view) {
            view.showPromotionAccepted();
        }
    }
}
