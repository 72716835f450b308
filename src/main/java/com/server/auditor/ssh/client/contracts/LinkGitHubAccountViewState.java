/*
 * Moxy view state for LinkGitHubAccountView, which turns each call into a command object and
 * updates the viewCommands queue through the command's strategy. The call is then forwarded to
 * every attached view, and the command goes to afterApply. Navigation, page opening, error
 * messages and closing use OneExecutionStateStrategy, so they run once and are dropped, or wait in
 * the queue while no view is attached. Button state, enabled flags and view setup use
 * AddToEndSingleStrategy, so a view that attaches later gets only the newest of each, and its
 * buttons come back as they last were.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class LinkGitHubAccountViewState extends MvpViewState<LinkGitHubAccountView> implements LinkGitHubAccountView {
    @Override
    public void navigateToNetworkErrorScreen() {
        NavigateToNetworkErrorScreenCommand command = new NavigateToNetworkErrorScreenCommand();
        viewCommands.beforeApply(command);

        // Returning before afterApply leaves a one-shot command queued, so a network error
        // reported while the screen is detached still navigates once a view attaches.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.navigateToNetworkErrorScreen();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToNetworkErrorScreenCommand extends ViewCommand<LinkGitHubAccountView> {
        NavigateToNetworkErrorScreenCommand() {
            // Once executed and removed, this navigation is not replayed, so a view recreated
            // after the move does not jump to the network error screen again.
            super("navigateToNetworkErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.navigateToNetworkErrorScreen();
        }
    }

    @Override
    public void navigateToCongratulationsScreen(IntroductoryOfferGranted grantedDiscount) {
        NavigateToCongratulationsScreenCommand command = new NavigateToCongratulationsScreenCommand(grantedDiscount);
        viewCommands.beforeApply(command);

        // The granted offer travels inside the command, so a view that attaches after this call
        // still receives the same offer when the command is replayed.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.navigateToCongratulationsScreen(grantedDiscount);
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToCongratulationsScreenCommand extends ViewCommand<LinkGitHubAccountView> {
        /**
         * The reference is kept for replay, and apply passes this same object to the view.
         */
        public final IntroductoryOfferGranted granted;

        NavigateToCongratulationsScreenCommand(IntroductoryOfferGranted granted) {
            super("navigateToCongratulationsScreen", OneExecutionStateStrategy.class);
            this.granted = granted;
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.navigateToCongratulationsScreen(granted);
        }
    }

    @Override
    public void updateLinkGitHubAccountButtonState(ProgressButton.ButtonState buttonState) {
        UpdateLinkGitHubAccountButtonStateCommand command = new UpdateLinkGitHubAccountButtonStateCommand(buttonState);
        viewCommands.beforeApply(command);

        // Each call replaces any earlier button-state command in the queue, and the new command is
        // still forwarded right away to views already attached.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.updateLinkGitHubAccountButtonState(buttonState);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateLinkGitHubAccountButtonStateCommand extends ViewCommand<LinkGitHubAccountView> {
        public final ProgressButton.ButtonState state;

        UpdateLinkGitHubAccountButtonStateCommand(ProgressButton.ButtonState state) {
            // AddToEndSingleStrategy keeps one command of this type: calling with state A and then
            // state B leaves only the B command, so a reattached view is restored to B alone.
            super("updateLinkGitHubAccountButtonState", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.updateLinkGitHubAccountButtonState(state);
        }
    }

    @Override
    public void showLinkGitHubAccountAccessDeniedErrorMessage() {
        ShowLinkGitHubAccountAccessDeniedErrorMessageCommand command = new ShowLinkGitHubAccountAccessDeniedErrorMessageCommand();
        viewCommands.beforeApply(command);

        // An access-denied message raised while detached is queued and shown once, on the next
        // attach.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.showLinkGitHubAccountAccessDeniedErrorMessage();
        }

        viewCommands.afterApply(command);
    }

    public class ShowLinkGitHubAccountAccessDeniedErrorMessageCommand extends ViewCommand<LinkGitHubAccountView> {
        ShowLinkGitHubAccountAccessDeniedErrorMessageCommand() {
            // One-shot, so the access-denied message is not shown again each time the view is
            // recreated.
            super("showLinkGitHubAccountAccessDeniedErrorMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.showLinkGitHubAccountAccessDeniedErrorMessage();
        }
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    public class InitViewCommand extends ViewCommand<LinkGitHubAccountView> {
        InitViewCommand() {
            // Setup stays in the queue and is replayed on every attach, so a recreated view is set
            // up again; repeated calls collapse into a single queued command.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.initView();
        }
    }

    @Override
    public void openLinkGitHubAccountSitePage(String url) {
        OpenLinkGitHubAccountSitePageCommand command = new OpenLinkGitHubAccountSitePageCommand(url);
        viewCommands.beforeApply(command);

        // A URL requested while no view is attached is kept in the command and opened when a view
        // attaches, and only that one time.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.openLinkGitHubAccountSitePage(url);
        }

        viewCommands.afterApply(command);
    }

    public class OpenLinkGitHubAccountSitePageCommand extends ViewCommand<LinkGitHubAccountView> {
        /**
         * The URL passed in, stored so a later replay opens the same page.
         */
        public final String link;

        OpenLinkGitHubAccountSitePageCommand(String link) {
            super("openLinkGitHubAccountSitePage", OneExecutionStateStrategy.class);
            this.link = link;
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.openLinkGitHubAccountSitePage(link);
        }
    }

    @Override
    public void closeFlowWithResult(int resultCode) {
        CloseFlowWithResultCommand command = new CloseFlowWithResultCommand(resultCode);
        viewCommands.beforeApply(command);

        // If the flow is closed while detached, the queued command closes it with the same result
        // code as soon as a view attaches.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.closeFlowWithResult(resultCode);
        }

        viewCommands.afterApply(command);
    }

    public class CloseFlowWithResultCommand extends ViewCommand<LinkGitHubAccountView> {
        public final int result;

        CloseFlowWithResultCommand(int resultCode) {
            // One-shot, so closing is never repeated on a later reattach.
            super("closeFlowWithResult", OneExecutionStateStrategy.class);
            result = resultCode;
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.closeFlowWithResult(result);
        }
    }

    @Override
    public void navigateToErrorScreen() {
        NavigateToErrorScreenCommand command = new NavigateToErrorScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.navigateToErrorScreen();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToErrorScreenCommand extends ViewCommand<LinkGitHubAccountView> {
        NavigateToErrorScreenCommand() {
            // Like the network error navigation, this runs once and is removed, so it is never
            // replayed on a recreated view.
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.navigateToErrorScreen();
        }
    }

    @Override
    public void showUnknownErrorMessage() {
        ShowUnknownErrorMessageCommand command = new ShowUnknownErrorMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.showUnknownErrorMessage();
        }

        viewCommands.afterApply(command);
    }

    public class ShowUnknownErrorMessageCommand extends ViewCommand<LinkGitHubAccountView> {
        ShowUnknownErrorMessageCommand() {
            // One-shot: the unknown-error message appears once per call, even if the view is later
            // recreated.
            super("showUnknownErrorMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.showUnknownErrorMessage();
        }
    }

    @Override
    public void setLinkGitHubAccountButtonEnabled(boolean isEnabled) {
        UpdateLinkGitHubAccountButtonEnabledCommand command = new UpdateLinkGitHubAccountButtonEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        // Enabled flags are forwarded immediately to attached views and queued for views that
        // attach later.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.setLinkGitHubAccountButtonEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateLinkGitHubAccountButtonEnabledCommand extends ViewCommand<LinkGitHubAccountView> {
        public final boolean enabled;

        UpdateLinkGitHubAccountButtonEnabledCommand(boolean isEnabled) {
            // Keeps only the newest enabled flag for the link button: calling with true and then
            // false leaves one queued command, so a reattached view gets false.
            super("updateLinkGitHubAccountButtonState", AddToEndSingleStrategy.class);
            enabled = isEnabled;
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.setLinkGitHubAccountButtonEnabled(enabled);
        }
    }

    @Override
    public void updateSkipButtonState(ProgressButton.ButtonState buttonState) {
        UpdateSkipButtonStateCommand command = new UpdateSkipButtonStateCommand(buttonState);
        viewCommands.beforeApply(command);

        // The skip button's state is tracked apart from the link button's, so each keeps its own
        // latest value for replay.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.updateSkipButtonState(buttonState);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateSkipButtonStateCommand extends ViewCommand<LinkGitHubAccountView> {
        public final ProgressButton.ButtonState state;

        UpdateSkipButtonStateCommand(ProgressButton.ButtonState state) {
            // Two calls in a row leave only the second state queued for the skip button.
            super("updateSkipButtonState", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.updateSkipButtonState(state);
        }
    }

    @Override
    public void setSkipButtonEnabled(boolean isEnabled) {
        UpdateSkipButtonEnabledCommand command = new UpdateSkipButtonEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        // The skip button's enabled flag is queued and forwarded the same way as the link
        // button's.
        if (hasNotView())
            return;

        for (LinkGitHubAccountView v: views)
        {
            v.setSkipButtonEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateSkipButtonEnabledCommand extends ViewCommand<LinkGitHubAccountView> {
        public final boolean enabled;

        UpdateSkipButtonEnabledCommand(boolean isEnabled) {
            // Keeps only the newest skip-enabled flag, so a false set after true is what a
            // reattached view receives.
            super("updateSkipButtonState", AddToEndSingleStrategy.class);
            enabled = isEnabled;
        }

        @Override
        public void apply(LinkGitHubAccountView mvpView) {
            mvpView.setSkipButtonEnabled(enabled);
        }
    }
}
