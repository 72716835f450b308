/*
 * Records each call a presenter makes on the tools survey view as a Moxy command, and forwards the
 * call to every attached view. Each public method queues its command through
 * viewCommands.beforeApply and stops if no view is attached. Otherwise it calls the matching
 * method on each view and then calls afterApply. Queued commands are replayed through apply when a
 * view attaches. Initialization is the only command kept after delivery; button states, back
 * navigation and the needed-tools report are delivered once and then discarded.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ToolsSurveyViewState extends MvpViewState<ToolsSurveyView> implements ToolsSurveyView {

    /**
     * Button-state updates in this class use OneExecutionStateStrategy. If
     * updateJumpHostsButtonState(true) and then (false) are called while no view is attached, both
     * wait in the queue. The next view to attach receives true and then false, and both commands
     * are then removed.
     */
    public class UpdateJumpHostsButtonStateCommand extends ViewCommand<ToolsSurveyView> {

        public final boolean enabled;
        UpdateJumpHostsButtonStateCommand(boolean enabled) {
            super("updateJumpHostsButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }


        @Override
        public void apply(ToolsSurveyView view ) {
            view.updateJumpHostsButtonState(enabled);
        }
    }

    @Override
    public void updateJumpHostsButtonState(boolean enabled) {
        UpdateJumpHostsButtonStateCommand command = new UpdateJumpHostsButtonStateCommand(enabled);
        // Queuing happens before the view check, so an update made while detached is held rather
        // than lost.
        viewCommands.beforeApply(command );

        // The early return skips afterApply. That leaves the one-execution command in the queue to
        // be replayed on the next attach.
        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.updateJumpHostsButtonState(enabled);
        }

        // Removes the delivered command. A view that attaches afterwards is not sent this button
        // state again by this class.
        viewCommands.afterApply(command );
    }

    public class UpdateFido2KeysButtonStateCommand extends ViewCommand<ToolsSurveyView> {

        public final boolean enabled;

        UpdateFido2KeysButtonStateCommand(boolean enabled) {
            // The tag here spells FIDO2 in capitals while the method is called
            // updateFIDO2KeysButtonState and the class Fido2. The tag is only the label this
            // command is registered under.
            super("updateFIDO2KeysButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }


        @Override
        public void apply(ToolsSurveyView view) {
            view.updateFIDO2KeysButtonState(enabled);
        }
    }

    @Override
    public void updateFIDO2KeysButtonState(boolean enabled) {
        UpdateFido2KeysButtonStateCommand command = new UpdateFido2KeysButtonStateCommand(enabled);
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.updateFIDO2KeysButtonState(enabled);
        }

        viewCommands.afterApply(command );
    }

    /**
     * Initialization uses AddToEndSingleStrategy, unlike every other command here. It stays queued
     * after delivery and runs again on each view that attaches. Button states that were already
     * delivered are not repeated, so after a reattach the view gets initView without them.
     */
    public class ToolsInitViewCommand extends ViewCommand<ToolsSurveyView> {
        ToolsInitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }


        @Override
        public void apply(ToolsSurveyView view ) {
            view.initView();
        }
    }

    @Override
    public void initView() {
        ToolsInitViewCommand command = new ToolsInitViewCommand();
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.initView();
        }

        viewCommands.afterApply(command );
    }

    /**
     * Back navigation happens once. A request made while detached is carried out by the next
     * attached view and is never replayed after that.
     */
    public class ToolsNavigateBackCommand extends ViewCommand<ToolsSurveyView> {
        ToolsNavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }


        @Override
        public void apply(ToolsSurveyView view ) {
            view.navigateBack();
        }
    }

    @Override
    public void navigateBack() {
        ToolsNavigateBackCommand command = new ToolsNavigateBackCommand();
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.navigateBack();
        }

        viewCommands.afterApply(command );
    }

    public class UpdateAgentForwardingButtonStateCommand extends ViewCommand<ToolsSurveyView> {

        public final boolean enabled;

        UpdateAgentForwardingButtonStateCommand( boolean enabled) {
            super("updateAgentForwardingButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }


        @Override
        public void apply(ToolsSurveyView view ) {
            view.updateAgentForwardingButtonState(enabled);
        }
    }

    @Override
    public void updateAgentForwardingButtonState(boolean enabled) {
        UpdateAgentForwardingButtonStateCommand command = new UpdateAgentForwardingButtonStateCommand( enabled);
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.updateAgentForwardingButtonState( enabled);
        }

        viewCommands.afterApply(command );
    }

    public class UpdateHttpSocksButtonStateCommand extends ViewCommand<ToolsSurveyView> {

        public final boolean enabled;

        UpdateHttpSocksButtonStateCommand(boolean enabled) {
            super("updateHttpSocksButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }


        @Override
        public void apply(ToolsSurveyView view) {
            view.updateHttpSocksButtonState(enabled);
        }
    }

    @Override
    public void updateHttpSocksButtonState(boolean enabled) {
        UpdateHttpSocksButtonStateCommand command = new UpdateHttpSocksButtonStateCommand(enabled);
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.updateHttpSocksButtonState(enabled);
        }

        viewCommands.afterApply(command );
    }

    public class UpdateSshCertificatesButtonStateCommand extends ViewCommand<ToolsSurveyView> {

        public final boolean enabled;

        UpdateSshCertificatesButtonStateCommand(boolean enabled) {
            super("updateSshCertificatesButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }


        @Override
        public void apply(ToolsSurveyView view ) {
            view.updateSshCertificatesButtonState(enabled);
        }
    }

    @Override
    public void updateSshCertificatesButtonState(boolean enabled) {
        UpdateSshCertificatesButtonStateCommand command = new UpdateSshCertificatesButtonStateCommand(enabled);
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.updateSshCertificatesButtonState(enabled);
        }

        viewCommands.afterApply(command );
    }

    /**
     * Passes the NeededTools value through unchanged. This state keeps it only inside the queued
     * command, which is dropped after its single delivery.
     */
    public class SendCheckedNeededToolsInfoCommand extends ViewCommand<ToolsSurveyView> {
        public final IntroductoryOfferSurvey.NeededTools neededTools;

        SendCheckedNeededToolsInfoCommand(IntroductoryOfferSurvey.NeededTools neededTools ) {
            super("sendCheckedNeededToolsInfo", OneExecutionStateStrategy.class);
            this.neededTools = neededTools;
        }


        @Override
        public void apply( ToolsSurveyView view ) {
            view.sendCheckedNeededToolsInfo( neededTools );
        }
    }

    @Override
    public void sendCheckedNeededToolsInfo(IntroductoryOfferSurvey.NeededTools neededTools ) {
        SendCheckedNeededToolsInfoCommand command = new SendCheckedNeededToolsInfoCommand( neededTools );
        viewCommands.beforeApply(command );

        // If no view is attached, the needed-tools report stays queued and reaches the next view
        // exactly once.
        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.sendCheckedNeededToolsInfo( neededTools );
        }

        viewCommands.afterApply(command );
    }

    public class UpdateSerialCableButtonStateCommand extends ViewCommand<ToolsSurveyView> {

        public final boolean enabled;

        UpdateSerialCableButtonStateCommand(boolean enabled) {
            super("updateSerialCableButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }


        @Override
        public void apply(ToolsSurveyView view) {
            view.updateSerialCableButtonState(enabled);
        }
    }

    /**
     * Follows the same queue, check, forward and release sequence as the other button updates. A
     * change to that sequence has to be repeated in each method.
     */
    @Override
    public void updateSerialCableButtonState( boolean enabled) {
        UpdateSerialCableButtonStateCommand command = new UpdateSerialCableButtonStateCommand(enabled);
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( ToolsSurveyView view : views ) {
            view.updateSerialCableButtonState(enabled);
        }

        // After this runs, the state holds no serial cable button value, so only later calls can
        // change that button again.
        viewCommands.afterApply(command );
    }
}
