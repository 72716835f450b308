/*
 * Records each SurveyView call as a Moxy ViewCommand and forwards it to the attached views, so a
 * call made while no view is attached is kept and delivered later. Each public method wraps its
 * arguments in a matching inner command and passes it to viewCommands.beforeApply, which lets the
 * command's strategy queue it. It then returns early if no view is attached; otherwise it calls
 * the same method on every view in views and finishes with afterApply. The strategy class given to
 * each command's constructor decides what stays queued: one-execution commands are dropped after
 * running once, while initView and the continue-button state keep only their newest instance for
 * replay.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Presenters call this class in place of a real view; views and viewCommands come from
 * MvpViewState, and that shared queue decides what a newly attached view receives.
 */
public class SurveyViewState extends MvpViewState<SurveyView> implements SurveyView {
    @Override
    public void setIoTDevicesButtonState(boolean enabled) {
        // The command is built and queued before the view check, so with no view attached it still
        // waits in the queue and runs on the first view that attaches.
        UpdateIoTDevicesButtonStateCommand command = new UpdateIoTDevicesButtonStateCommand(enabled);
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so a one-execution command stays queued instead of
        // being discarded before any view has seen it.
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.setIoTDevicesButtonState(enabled);
        }
        // With OneExecutionStateStrategy, afterApply removes the command once the attached views
        // have run it, so the IoT button state is not replayed to a view that attaches later.
        viewCommands.afterApply(command);
    }

    @Override
    public void sendCheckedManageDevicesInfo(IntroductoryOfferSurvey.ManageDevices manageDevices) {
        // The command keeps the ManageDevices reference it is given, so a queued command delivers
        // that same object when it is finally applied.
        SendCheckedManageDevicesInfoCommand command = new SendCheckedManageDevicesInfoCommand(manageDevices);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.sendCheckedManageDevicesInfo(manageDevices);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setCloudInfrastructureButtonState(boolean enabled) {
        UpdateCloudInfrastructureButtonStateCommand command = new UpdateCloudInfrastructureButtonStateCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.setCloudInfrastructureButtonState(enabled);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToNextSurveyStage() {
        // Navigation is one-execution: a request made with no view attached fires once on the next
        // attach and is not repeated on later re-attachments.
        NavigateToNextSurveyStageCommand command = new NavigateToNextSurveyStageCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.navigateToNextSurveyStage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        // Because InitViewCommand uses AddToEndSingleStrategy, it stays queued after afterApply,
        // so every view that attaches later is initialised again, and repeated calls leave only
        // one copy.
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.initView();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setOtherButtonState(boolean enabled) {
        UpdateOtherButtonStateCommand command = new UpdateOtherButtonStateCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.setOtherButtonState(enabled);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        // Back navigation follows the same one-execution path, so a recreated view does not
        // navigate back a second time.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.navigateBack();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setHardwareButtonState(boolean enabled) {
        UpdateHardwareButtonStateCommand command = new UpdateHardwareButtonStateCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.setHardwareButtonState(enabled);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setContinueButtonState(boolean enabled) {
        // Unlike the other button setters, this state stays in the queue after it is applied, so
        // it is the only button state restored when a view re-attaches.
        UpdateContinueButtonStateCommand command = new UpdateContinueButtonStateCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.setContinueButtonState(enabled);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setNetworkDevicesButtonState(boolean enabled) {
        UpdateNetworkDevicesButtonStateCommand command = new UpdateNetworkDevicesButtonStateCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.setNetworkDevicesButtonState(enabled);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setOnPremiseServersButtonState(boolean enabled) {
        UpdateOnPremiseServersButtonStateCommand command = new UpdateOnPremiseServersButtonStateCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SurveyView v : views) {
            v.setOnPremiseServersButtonState(enabled);
        }
        viewCommands.afterApply(command);
    }

    public class InitViewCommand extends ViewCommand<SurveyView> {
        InitViewCommand() {
            // The first argument is the command's tag; the strategy keeps this command queued,
            // which is what replays initView on every attach.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateBackCommand extends ViewCommand<SurveyView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class UpdateOnPremiseServersButtonStateCommand extends ViewCommand<SurveyView> {
        /**
         * enabled is fixed when the command is created, so a queued command applies the value from
         * the call that made it.
         */
        public final boolean enabled;

        UpdateOnPremiseServersButtonStateCommand(boolean enabled) {
            // Commands of this class are not collapsed: with no view attached, calls with true and
            // then false both queue and run in order on attach, leaving false shown.
            super("updateOnPremiseServersButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.setOnPremiseServersButtonState(enabled);
        }
    }

    public class UpdateNetworkDevicesButtonStateCommand extends ViewCommand<SurveyView> {
        public final boolean enabled;

        UpdateNetworkDevicesButtonStateCommand(boolean enabled) {
            // Like the other one-execution button commands, it is removed after running, so the
            // view keeps the state only as long as it is alive.
            super("updateNetworkDevicesButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.setNetworkDevicesButtonState(enabled);
        }
    }

    public class UpdateCloudInfrastructureButtonStateCommand extends ViewCommand<SurveyView> {
        public final boolean enabled;

        UpdateCloudInfrastructureButtonStateCommand(boolean enabled) {
            super("updateCloudInfrastructureButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.setCloudInfrastructureButtonState(enabled);
        }
    }

    public class UpdateIoTDevicesButtonStateCommand extends ViewCommand<SurveyView> {
        public final boolean enabled;

        UpdateIoTDevicesButtonStateCommand(boolean enabled) {
            // A call made while detached runs once on attach and is then dropped from the queue.
            super("updateIoTDevicesButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.setIoTDevicesButtonState(enabled);
        }
    }

    public class UpdateHardwareButtonStateCommand extends ViewCommand<SurveyView> {
        public final boolean enabled;

        UpdateHardwareButtonStateCommand(boolean enabled) {
            super("updateHardwareButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.setHardwareButtonState(enabled);
        }
    }

    public class UpdateOtherButtonStateCommand extends ViewCommand<SurveyView> {
        public final boolean enabled;

        UpdateOtherButtonStateCommand(boolean enabled) {
            super("updateOtherButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.setOtherButtonState(enabled);
        }
    }

    public class SendCheckedManageDevicesInfoCommand extends ViewCommand<SurveyView> {
        public final IntroductoryOfferSurvey.ManageDevices manageDevices;

        SendCheckedManageDevicesInfoCommand(IntroductoryOfferSurvey.ManageDevices manageDevices) {
            // Sending the checked devices is one-execution, so a recreated view does not send the
            // same selection twice.
            super("sendCheckedManageDevicesInfo", OneExecutionStateStrategy.class);
            this.manageDevices = manageDevices;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.sendCheckedManageDevicesInfo(manageDevices);
        }
    }

    public class NavigateToNextSurveyStageCommand extends ViewCommand<SurveyView> {
        NavigateToNextSurveyStageCommand() {
            // Carries no data; it only triggers navigateToNextSurveyStage once when applied.
            super("navigateToNextSurveyStage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.navigateToNextSurveyStage();
        }
    }

    public class UpdateContinueButtonStateCommand extends ViewCommand<SurveyView> {
        /**
         * Holds the value that is replayed on re-attach, because this command stays in the queue.
         */
        public final boolean enabled;

        UpdateContinueButtonStateCommand(boolean enabled) {
            // AddToEndSingleStrategy keeps only the newest command of this class. A view that
            // attaches or re-attaches gets just the last state: calls with false then true replay
            // only true.
            super("updateContinueButtonState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.setContinueButtonState(enabled);
        }
    }
}
