/*
 * Moxy view state for ProExtensionView, which wraps each call in a command, lets the command's
 * strategy update viewCommands, and forwards the call to every attached view before calling
 * afterApply. All four navigation and close calls run once and are dropped. View setup is kept so
 * each view that attaches later is set up again. Calls made with no view attached stay queued and
 * are replayed on the next attach.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ProExtensionViewState extends MvpViewState<ProExtensionView> implements ProExtensionView {
    @Override
    public void navigateToRequestExtensionScreen() {
        NavigateToRequestExtensionScreenCommand command = new NavigateToRequestExtensionScreenCommand();
        viewCommands.beforeApply(command);

        // With no view attached, afterApply is skipped, so the one-shot command waits in the queue
        // and runs when a view attaches.
        if (hasNotView())
            return;

        for (ProExtensionView v : views) {
            v.navigateToRequestExtensionScreen();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToRequestExtensionScreenCommand extends ViewCommand<ProExtensionView> {
        NavigateToRequestExtensionScreenCommand() {
            // Executed once and then removed, so a view recreated after this navigation does not
            // repeat it.
            super("navigateToRequestExtensionScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProExtensionView mvpView) {
            mvpView.navigateToRequestExtensionScreen();
        }
    }

    @Override
    public void initView() {
        ProExtensionInitViewCommand command = new ProExtensionInitViewCommand();
        viewCommands.beforeApply(command);

        // Returning here still leaves the setup command queued, because beforeApply has already
        // added it.
        if (hasNotView())
            return;

        for (ProExtensionView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    public class ProExtensionInitViewCommand extends ViewCommand<ProExtensionView> {
        ProExtensionInitViewCommand() {
            // AddToEndSingleStrategy keeps one setup command of this type and never removes it
            // after running, so setup is replayed on every attach but only once per replay.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProExtensionView mvpView) {
            mvpView.initView();
        }
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProExtensionView v : views) {
            v.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<ProExtensionView> {
        NavigateBackCommand() {
            // One-shot, so a back navigation is done once and not repeated when the view is
            // recreated.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProExtensionView mvpView) {
            mvpView.navigateBack();
        }
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand command = new CloseFlowCommand();
        viewCommands.beforeApply(command);

        // A close requested while detached is carried out as soon as a view attaches.
        if (hasNotView())
            return;

        for (ProExtensionView v : views) {
            v.closeFlow();
        }

        viewCommands.afterApply(command);
    }

    public class CloseFlowCommand extends ViewCommand<ProExtensionView> {
        CloseFlowCommand() {
            // Removed after running, so a reattached view is not closed again.
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProExtensionView mvpView) {
            mvpView.closeFlow();
        }
    }

    @Override
    public void navigateToProSuccessfullyDeactivatedScreen() {
        NavigateToProSuccessfullyDeactivatedScreenCommand command = new NavigateToProSuccessfullyDeactivatedScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProExtensionView v : views) {
            v.navigateToProSuccessfullyDeactivatedScreen();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToProSuccessfullyDeactivatedScreenCommand extends ViewCommand<ProExtensionView> {
        NavigateToProSuccessfullyDeactivatedScreenCommand() {
            // One-shot: the move to the deactivated screen happens once per call and is not
            // replayed later.
            super("navigateToProSuccessfullyDeactivatedScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProExtensionView mvpView) {
            mvpView.navigateToProSuccessfullyDeactivatedScreen();
        }
    }
}
