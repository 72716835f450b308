/*
 * Records each call a presenter makes on the introductory survey view as a Moxy command, and also
 * forwards the call to every attached view. Each public method builds its command and passes it to
 * viewCommands.beforeApply so the queue's strategy can store it. It then returns early when no
 * view is attached; otherwise it calls the same method on each view and finishes with afterApply.
 * When a view attaches, any commands still queued are replayed through their apply methods. The
 * strategy given in each command constructor therefore decides whether a call reaches views once
 * or again after every reattach.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class IntroductorySurveyViewState extends MvpViewState<IntroductorySurveyView> implements IntroductorySurveyView {

    /**
     * Carries the chosen usage type under OneExecutionStateStrategy. The command waits in the
     * queue until it is delivered once and is then dropped, so a recreated view is not sent it
     * again.
     */
    public class SendSelectedAppUsageTypeInfoCommand extends ViewCommand<IntroductorySurveyView> {
        public final IntroductoryOfferSurvey.AppUsageType appUsageType;

        SendSelectedAppUsageTypeInfoCommand(IntroductoryOfferSurvey.AppUsageType appUsageType ) {
            super("sendSelectedAppUsageTypeInfo", OneExecutionStateStrategy.class);
            this.appUsageType = appUsageType;
        }


        @Override
        public void apply(IntroductorySurveyView view ) {
            view.sendSelectedAppUsageTypeInfo( appUsageType );
        }
    }

    @Override
    public void sendSelectedAppUsageTypeInfo(IntroductoryOfferSurvey.AppUsageType appUsageType ) {
        SendSelectedAppUsageTypeInfoCommand command = new SendSelectedAppUsageTypeInfoCommand(appUsageType );
        // Queuing comes before the view check. A call made while no view is attached is kept and
        // waits for the next attach instead of being lost.
        viewCommands.beforeApply(command );

        // Returning here skips afterApply. For a one-execution command, that is what keeps it
        // queued, and a view attached later receives it through apply.
        if( hasNotView() ) {
            return;
        }

        for( IntroductorySurveyView view : views ) {
            view.sendSelectedAppUsageTypeInfo( appUsageType );
        }

        // For OneExecutionStateStrategy this removes the command just delivered; for
        // AddToEndSingleStrategy the command stays queued.
        viewCommands.afterApply(command );
    }

    public class NavigateToNextSurveyStageCommand extends ViewCommand<IntroductorySurveyView> {
        NavigateToNextSurveyStageCommand() {
            super("navigateToNextSurveyStage", OneExecutionStateStrategy.class);
        }


        @Override
        public void apply(IntroductorySurveyView view ) {
            view.navigateToNextSurveyStage();
        }
    }

    @Override
    public void navigateToNextSurveyStage() {
        NavigateToNextSurveyStageCommand command = new NavigateToNextSurveyStageCommand();
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( IntroductorySurveyView view : views ) {
            view.navigateToNextSurveyStage();
        }

        viewCommands.afterApply(command );
    }

    public class InitViewCommand extends ViewCommand<IntroductorySurveyView> {
        InitViewCommand() {
            // AddToEndSingleStrategy keeps only the latest command of this class and leaves it
            // queued after delivery. As a result, each view that reattaches is initialized again,
            // exactly once.
            super("initView", AddToEndSingleStrategy.class);
        }


        @Override
        public void apply(IntroductorySurveyView view ) {
            view.initView();
        }
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( IntroductorySurveyView view : views ) {
            view.initView();
        }

        viewCommands.afterApply(command );
    }

    /**
     * Under AddToEndSingleStrategy only the last enabled value survives. Calling with true and
     * then false while detached leaves one command, and every later attach sets the button to
     * false.
     */
    public class UpdateContinueButtonStateCommand extends ViewCommand<IntroductorySurveyView> {
        public final boolean enabled;

        UpdateContinueButtonStateCommand( boolean enabled) {
            super("updateContinueButtonState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }


        @Override
        public void apply(IntroductorySurveyView view ) {
            view.updateContinueButtonState(enabled);
        }
    }

    @Override
    public void updateContinueButtonState(boolean enabled) {
        UpdateContinueButtonStateCommand command = new UpdateContinueButtonStateCommand( enabled);
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( IntroductorySurveyView view : views ) {
            view.updateContinueButtonState( enabled);
        }

        viewCommands.afterApply(command );
    }

    /**
     * Unlike the continue button state, a selection is delivered only once. A view that reattaches
     * after receiving it is not told the selection again by this state.
     */
    public class SelectAppUsageTypeCommand extends ViewCommand<IntroductorySurveyView> {
        public final IntroductoryOfferSurvey.AppUsageType appUsageType;

        SelectAppUsageTypeCommand( IntroductoryOfferSurvey.AppUsageType appUsageType ) {
            super("selectAppUsageType", OneExecutionStateStrategy.class);
            this.appUsageType = appUsageType;
        }


        @Override
        public void apply( IntroductorySurveyView view ) {
            view.selectAppUsageType( appUsageType );
        }
    }

    @Override
    public void selectAppUsageType(IntroductoryOfferSurvey.AppUsageType appUsageType ) {
        SelectAppUsageTypeCommand command = new SelectAppUsageTypeCommand( appUsageType );
        viewCommands.beforeApply(command );

        if( hasNotView() ) {
            return;
        }

        for( IntroductorySurveyView view : views ) {
            view.selectAppUsageType( appUsageType );
        }

        viewCommands.afterApply(command );
    }
}
