/*
 * Records each CelebrationView call as a command and passes it on, so views that attach later can
 * be brought up to date. Each method builds a command, lets viewCommands apply the command's
 * strategy to its queue, forwards the call to every attached view, then calls afterApply. When no
 * view is attached the method returns before forwarding, leaving the command queued for the next
 * view to attach. The date setup keeps only its latest command for replay, while confetti and
 * closing run once and then leave the queue.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class CelebrationViewState extends MvpViewState<CelebrationView> implements CelebrationView {

    @Override
    public void initView(Calendar calendar) {
        InitViewWithDateCommand command = new InitViewWithDateCommand(calendar);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CelebrationView view : views) {
            view.initView(calendar);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void playConfettiAnimation() {
        PlayConfettiAnimationCommand command = new PlayConfettiAnimationCommand();
        // Returning early below skips afterApply, so confetti requested while no view is attached
        // still plays once when a view appears.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CelebrationView view : views) {
            view.playConfettiAnimation();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void closeFlow() {
        CelebrationCloseFlowCommand command = new CelebrationCloseFlowCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CelebrationView view : views) {
            view.closeFlow();
        }
        viewCommands.afterApply(command);
    }

    public class InitViewWithDateCommand
            extends ViewCommand<CelebrationView> {
        public final Calendar calendar;

        InitViewWithDateCommand(Calendar calendar) {
            // Calling initView with calendar A and then calendar B keeps only the B command, so a
            // newly attached view is set up once, with B.
            super("initView", AddToEndSingleStrategy.class);
            this.calendar = calendar;
        }

        @Override
        public void apply(CelebrationView mvpView) {
            mvpView.initView(calendar);
        }
    }

    public class PlayConfettiAnimationCommand
            extends ViewCommand<CelebrationView> {
        PlayConfettiAnimationCommand() {
            super("playConfettiAnimation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CelebrationView mvpView) {
            mvpView.playConfettiAnimation();
        }
    }

    public class CelebrationCloseFlowCommand
            extends ViewCommand<CelebrationView> {
        CelebrationCloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CelebrationView mvpView) {
            mvpView.closeFlow();
        }
    }
}
