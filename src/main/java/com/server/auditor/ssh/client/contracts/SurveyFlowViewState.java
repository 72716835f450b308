/*
 * Queues every SurveyFlowView call as a command and forwards it to the attached views, so calls
 * made while no view is attached are not lost. Each method builds its command, lets viewCommands
 * apply the command's strategy through beforeApply, calls the same method on every attached view,
 * and finishes with afterApply. Each nested command class holds the call's argument, if any, and
 * replays it in apply when the queue delivers it to a view. initView uses AddToEndSingleStrategy
 * and stays available for later views; every other call uses OneExecutionStateStrategy and is
 * delivered once.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SurveyFlowViewState extends MvpViewState<SurveyFlowView> implements SurveyFlowView {

    /**
     * Calling this with 2 and then 3 while detached queues both commands, so the next view to
     * attach sees 2, then 3, each once.
     */
    @Override
    public void updateAppUsageSurveyProgressBar(int progress) {
        // The progress number is stored in the command so queued delivery passes the same value
        // given here.
        UpdateAppUsageSurveyProgressBarCommand command = new UpdateAppUsageSurveyProgressBarCommand(progress);
        // beforeApply has to run before the attached check: it is what places the command in the
        // queue, so the call survives even when the method returns early below.
        viewCommands.beforeApply(command);
        // With no view attached the loop and afterApply are skipped, and the command waits in the
        // queue for the next view to attach.
        if (hasNotView()) {
            return;
        }
        // Views already attached get the call directly here; the queue is replayed only to views
        // as they attach.
        for (SurveyFlowView view : views) {
            view.updateAppUsageSurveyProgressBar(progress);
        }
        // afterApply lets the strategy drop the command once delivered; for one-execution commands
        // that removal keeps a later attach from seeing this progress again.
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToNetworkErrorScreen() {
        // A navigation queued while detached fires once on the next attach; after that it is gone,
        // so a view attaching afterwards is not sent to the error screen again.
        NavigateToNetworkErrorScreenCommand command = new NavigateToNetworkErrorScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.navigateToNetworkErrorScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setAppUsageSurveyProgressBarMaxValue(int maxValue) {
        // Like every call here except initView, the maximum reaches a view once; a view that
        // attaches after it was delivered does not receive it from this queue.
        SetAppUsageSurveyProgressBarMaxValueCommand command = new SetAppUsageSurveyProgressBarMaxValueCommand(maxValue);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.setAppUsageSurveyProgressBarMaxValue(maxValue);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToCongratulationsScreen(IntroductoryOfferGranted grantedOffer) {
        // The granted offer is stored in the command so a delayed delivery passes the value given
        // at call time.
        NavigateToCongratulationsScreenCommand command = new NavigateToCongratulationsScreenCommand(grantedOffer);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.navigateToCongratulationsScreen(grantedOffer);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        // initView is the only call in this class kept after delivery: AddToEndSingleStrategy
        // removes an earlier InitViewCommand and adds this one at the end, so a view attaching
        // later is initialised once, not once per earlier call.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.initView();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        // If navigateBack and then closeFlow are called while detached, both stay queued and run
        // in that order on the next attach.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.navigateBack();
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
        for (SurveyFlowView view : views) {
            view.closeFlow();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setManageDevicesSurveyProgressBarMaxValue(int maxValue) {
        // Same one-execution handling as the app usage maximum, for the managed devices bar.
        SetManageDevicesSurveyProgressBarMaxValueCommand command = new SetManageDevicesSurveyProgressBarMaxValueCommand(maxValue);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.setManageDevicesSurveyProgressBarMaxValue(maxValue);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressDialog() {
        // A view attaching after this was delivered does not get the dialog back from the queue.
        ShowProgressDialogCommand command = new ShowProgressDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.showProgressDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressDialog() {
        // Show and hide are separate one-execution commands, so a show then hide issued while
        // detached are both delivered in that order on attach: the dialog opens and closes rather
        // than being skipped.
        HideProgressDialogCommand command = new HideProgressDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.hideProgressDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setNeededToolsSurveyProgressBarMaxValue(int maxValue) {
        // Same handling as the other two maximum calls, for the needed tools bar.
        SetNeededToolsSurveyProgressBarMaxValueCommand command = new SetNeededToolsSurveyProgressBarMaxValueCommand(maxValue);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.setNeededToolsSurveyProgressBarMaxValue(maxValue);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToFreeForStudentsScreen() {
        // Queued like the other navigations: fires once on the next attach if no view is attached
        // now.
        NavigateToFreeForStudentsScreenCommand command = new NavigateToFreeForStudentsScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.navigateToFreeForStudentsScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToErrorScreen() {
        NavigateToErrorScreenCommand command = new NavigateToErrorScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.navigateToErrorScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateManageDevicesSurveyProgressBar(int progress) {
        // A value queued while detached is delivered before any later progress call, since
        // one-execution commands keep call order.
        UpdateManageDevicesSurveyProgressBarCommand command = new UpdateManageDevicesSurveyProgressBarCommand(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.updateManageDevicesSurveyProgressBar(progress);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateNeededToolsSurveyProgressBar(int progress) {
        UpdateNeededToolsSurveyProgressBarCommand command = new UpdateNeededToolsSurveyProgressBarCommand(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SurveyFlowView view : views) {
            view.updateNeededToolsSurveyProgressBar(progress);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Commands are inner, not static, classes, so each one holds a reference to this view state
     * while it waits in the queue.
     */
    public class NavigateToCongratulationsScreenCommand
            extends ViewCommand<SurveyFlowView> {
        /**
         * Only the reference is stored, so any change made to the offer object after the call is
         * what the view sees on delayed delivery.
         */
        public final IntroductoryOfferGranted grantedOffer;

        NavigateToCongratulationsScreenCommand(IntroductoryOfferGranted grantedOffer) {
            // The tag matches the view method name; OneExecutionStateStrategy removes the command
            // after its first delivery.
            super("navigateToCongratulationsScreen", OneExecutionStateStrategy.class);
            this.grantedOffer = grantedOffer;
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.navigateToCongratulationsScreen(grantedOffer);
        }
    }

    public class InitViewCommand
            extends ViewCommand<SurveyFlowView> {
        InitViewCommand() {
            // With no argument every InitViewCommand is alike, so keeping just the last one loses
            // nothing when earlier calls are replaced.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateBackCommand
            extends ViewCommand<SurveyFlowView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class CloseFlowCommand
            extends ViewCommand<SurveyFlowView> {
        CloseFlowCommand() {
            // Same one-execution strategy as navigateBack, so closing is not repeated for a view
            // attaching after delivery.
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.closeFlow();
        }
    }

    public class ShowProgressDialogCommand
            extends ViewCommand<SurveyFlowView> {
        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.showProgressDialog();
        }
    }

    public class HideProgressDialogCommand
            extends ViewCommand<SurveyFlowView> {
        HideProgressDialogCommand() {
            // Changing only one of the show and hide strategies would break their pairing: a
            // replayed show with no replayed hide leaves the dialog open on later attaches.
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.hideProgressDialog();
        }
    }

    public class NavigateToFreeForStudentsScreenCommand
            extends ViewCommand<SurveyFlowView> {
        NavigateToFreeForStudentsScreenCommand() {
            super("navigateToFreeForStudentsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.navigateToFreeForStudentsScreen();
        }
    }

    public class NavigateToErrorScreenCommand
            extends ViewCommand<SurveyFlowView> {
        NavigateToErrorScreenCommand() {
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.navigateToErrorScreen();
        }
    }

    public class NavigateToNetworkErrorScreenCommand
            extends ViewCommand<SurveyFlowView> {
        NavigateToNetworkErrorScreenCommand() {
            super("navigateToNetworkErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.navigateToNetworkErrorScreen();
        }
    }

    public class UpdateAppUsageSurveyProgressBarCommand
            extends ViewCommand<SurveyFlowView> {
        /**
         * Stored at call time, so each queued update keeps its own value; queued updates are not
         * merged.
         */
        public final int progress;

        UpdateAppUsageSurveyProgressBarCommand(int progress) {
            super("updateAppUsageSurveyProgressBar", OneExecutionStateStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.updateAppUsageSurveyProgressBar(progress);
        }
    }

    public class UpdateManageDevicesSurveyProgressBarCommand
            extends ViewCommand<SurveyFlowView> {
        public final int progress;

        UpdateManageDevicesSurveyProgressBarCommand(int progress) {
            super("updateManageDevicesSurveyProgressBar", OneExecutionStateStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.updateManageDevicesSurveyProgressBar(progress);
        }
    }

    public class UpdateNeededToolsSurveyProgressBarCommand
            extends ViewCommand<SurveyFlowView> {
        public final int progress;

        UpdateNeededToolsSurveyProgressBarCommand(int progress) {
            super("updateNeededToolsSurveyProgressBar", OneExecutionStateStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.updateNeededToolsSurveyProgressBar(progress);
        }
    }

    public class SetAppUsageSurveyProgressBarMaxValueCommand
            extends ViewCommand<SurveyFlowView> {
        /**
         * The maximum kept for queued delivery; no range is checked here, so any int, including
         * zero or negative, reaches the view unchanged.
         */
        public final int maxValue;

        SetAppUsageSurveyProgressBarMaxValueCommand(int maxValue) {
            super("setAppUsageSurveyProgressBarMaxValue", OneExecutionStateStrategy.class);
            this.maxValue = maxValue;
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.setAppUsageSurveyProgressBarMaxValue(maxValue);
        }
    }

    public class SetManageDevicesSurveyProgressBarMaxValueCommand
            extends ViewCommand<SurveyFlowView> {
        public final int maxValue;

        SetManageDevicesSurveyProgressBarMaxValueCommand(int maxValue) {
            super("setManageDevicesSurveyProgressBarMaxValue", OneExecutionStateStrategy.class);
            this.maxValue = maxValue;
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.setManageDevicesSurveyProgressBarMaxValue(maxValue);
        }
    }

    public class SetNeededToolsSurveyProgressBarMaxValueCommand
            extends ViewCommand<SurveyFlowView> {
        public final int maxValue;

        SetNeededToolsSurveyProgressBarMaxValueCommand(int maxValue) {
            super("setNeededToolsSurveyProgressBarMaxValue", OneExecutionStateStrategy.class);
            this.maxValue = maxValue;
        }

        @Override
        public void apply(SurveyFlowView mvpView) {
            mvpView.setNeededToolsSurveyProgressBarMaxValue(maxValue);
        }
    }
}
