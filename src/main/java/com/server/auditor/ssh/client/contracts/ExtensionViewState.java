/*
 * Records each call a presenter makes on ExtensionView as a Moxy command and forwards it to every
 * attached view, so a view that attaches later can still receive it. Each method builds its
 * command, passes it to viewCommands.beforeApply, returns early when no view is attached,
 * otherwise calls the same method on each view and then calls afterApply. initView uses
 * AddToEndSingleStrategy, so only its latest call is kept and replayed. The other six commands use
 * OneExecutionStateStrategy and are delivered once.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ExtensionViewState extends MvpViewState<ExtensionView> implements ExtensionView {
    @Override
    public void navigateToExtensionRejectedScreen() {
        NavigateToExtensionRejectedScreenCommand navigateToExtensionRejectedScreenCommand = new NavigateToExtensionRejectedScreenCommand();
        // beforeApply must run before the view check so the command is queued by its strategy even
        // when no view is attached.
        viewCommands.beforeApply(navigateToExtensionRejectedScreenCommand);

        // Returning before afterApply leaves a one-execution command queued, so it is applied to
        // the next view that attaches rather than lost.
        if (hasNotView()) {
            return;
        }

        for (ExtensionView view : views) {
            view.navigateToExtensionRejectedScreen();
        }

        // afterApply lets the strategy drop a one-execution command once every attached view has
        // run it.
        viewCommands.afterApply(navigateToExtensionRejectedScreenCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (ExtensionView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand closeFlowCommand = new CloseFlowCommand();
        viewCommands.beforeApply(closeFlowCommand);

        if (hasNotView()) {
            return;
        }

        for (ExtensionView view : views) {
            view.closeFlow();
        }

        viewCommands.afterApply(closeFlowCommand);
    }

    @Override
    public void showExtensionNotAllowedMessage() {
        ShowExtensionNotAllowedMessageCommand showExtensionNotAllowedMessageCommand = new ShowExtensionNotAllowedMessageCommand();
        viewCommands.beforeApply(showExtensionNotAllowedMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (ExtensionView view : views) {
            view.showExtensionNotAllowedMessage();
        }

        viewCommands.afterApply(showExtensionNotAllowedMessageCommand);
    }

    @Override
    public void navigateToErrorScreen() {
        NavigateToErrorScreenCommand navigateToErrorScreenCommand = new NavigateToErrorScreenCommand();
        viewCommands.beforeApply(navigateToErrorScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ExtensionView view : views) {
            view.navigateToErrorScreen();
        }

        viewCommands.afterApply(navigateToErrorScreenCommand);
    }

    @Override
    public void completeProgressView() {
        CompleteProgressViewCommand completeProgressViewCommand = new CompleteProgressViewCommand();
        viewCommands.beforeApply(completeProgressViewCommand);

        if (hasNotView()) {
            return;
        }

        for (ExtensionView view : views) {
            view.completeProgressView();
        }

        viewCommands.afterApply(completeProgressViewCommand);
    }

    @Override
    public void navigateToSuccessScreen(Calendar calendar) {
        // The command keeps the calendar reference, so a delayed delivery passes the same object
        // the presenter supplied.
        NavigateToSuccessScreenCommand navigateToSuccessScreenCommand = new NavigateToSuccessScreenCommand(calendar);
        viewCommands.beforeApply(navigateToSuccessScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ExtensionView view : views) {
            view.navigateToSuccessScreen(calendar);
        }

        viewCommands.afterApply(navigateToSuccessScreenCommand);
    }

    /**
     * AddToEndSingleStrategy removes any earlier queued initView and appends this one, so a view
     * that attaches later is set up once, not once per call.
     */
    public class InitViewCommand extends ViewCommand<ExtensionView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ExtensionView view) {
            view.initView();
        }
    }

    public class NavigateToSuccessScreenCommand extends ViewCommand<ExtensionView> {
        /**
         * Public and final so the queued value cannot change between queueing and a later apply.
         */
        public final Calendar calendar;

        NavigateToSuccessScreenCommand(Calendar calendar) {
            super("navigateToSuccessScreen", OneExecutionStateStrategy.class);
            this.calendar = calendar;
        }

        @Override
        public void apply(ExtensionView view) {
            view.navigateToSuccessScreen(calendar);
        }
    }

    /**
     * Like the other OneExecutionStateStrategy commands, it is dropped after it runs, so a
     * navigation is not repeated when a view reattaches.
     */
    public class NavigateToErrorScreenCommand extends ViewCommand<ExtensionView> {
        NavigateToErrorScreenCommand() {
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionView view) {
            view.navigateToErrorScreen();
        }
    }

    public class CompleteProgressViewCommand extends ViewCommand<ExtensionView> {
        CompleteProgressViewCommand() {
            super("completeProgressView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionView view) {
            view.completeProgressView();
        }
    }

    public class NavigateToExtensionRejectedScreenCommand extends ViewCommand<ExtensionView> {
        NavigateToExtensionRejectedScreenCommand() {
            super("navigateToExtensionRejectedScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionView view) {
            view.navigateToExtensionRejectedScreen();
        }
    }

    public class CloseFlowCommand extends ViewCommand<ExtensionView> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionView view) {
            view.closeFlow();
        }
    }

    public class ShowExtensionNotAllowedMessageCommand extends ViewCommand<ExtensionView> {
        ShowExtensionNotAllowedMessageCommand() {
            super("showExtensionNotAllowedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionView view) {
            view.showExtensionNotAllowedMessage();
        }
    }
}
