/*
 * Records each presenter call to SubscriptionPurchaseView as a ViewCommand subclass and relays it
 * to the views attached at that moment. Every forwarding method takes the same three steps. First,
 * viewCommands.beforeApply queues the command under its strategy. Next, the call goes to each
 * attached view, unless none is attached. Last, viewCommands.afterApply lets the strategy settle
 * the entry. Only initView uses AddToEndSingleStrategy and stays queued; all other commands use
 * OneExecutionStateStrategy and are delivered once, either right away or when a view next
 * attaches.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;
import com.server.auditor.ssh.client.billing.BillingSubscriptionType;
import com.server.auditor.ssh.client.presenters.IntroductoryOfferPresenter;

import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for SubscriptionPurchaseView. Every call is stored as a command, then forwarded to the
 * attached views. Views that attach later get the queued commands according to each command's
 * strategy.
 */
public class SubscriptionPurchaseViewState extends MvpViewState<SubscriptionPurchaseView> implements SubscriptionPurchaseView {

    /**
     * Takes no arguments; apply just calls initView again, which is how a view that attaches later
     * is initialised from the stored queue.
     */
    public class InitViewCommand extends ViewCommand<SubscriptionPurchaseView> {
        InitViewCommand() {
            // AddToEndSingle replaces an earlier entry of the same command class.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.initView();
        }
    }

    /**
     * Because this strategy's afterApply leaves the entry in place, initView stays queued after
     * delivery, so every view that attaches afterwards, such as a recreated one, receives it
     * again.
     */
    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        // beforeApply has to run before the attached-view check so that the command is queued even
        // when no view is there to receive it now.
        viewCommands.beforeApply(command);

        // With no view attached the method ends here and skips afterApply. The queued command is
        // then applied through apply() when a view attaches.
        if (hasNotView()) return;

        // views holds the currently attached views; each one is called directly here rather than
        // through command.apply.
        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.initView();
        }

        // For AddToEndSingle this leaves the queue as it is; for the one-execution commands below,
        // this is the step that removes the entry just delivered so it is not replayed.
        viewCommands.afterApply(command);
    }

    /**
     * Keeps the boolean the presenter passed. Under OneExecutionStateStrategy the navigation runs
     * once and is not repeated when the view reattaches.
     */
    public class NavigateToBeforeSurveyScreenCommand extends ViewCommand<SubscriptionPurchaseView> {
        public final boolean surveyRequired;

        NavigateToBeforeSurveyScreenCommand(boolean surveyRequired) {
            super("navigateToBeforeSurveyScreen", OneExecutionStateStrategy.class);
            this.surveyRequired = surveyRequired;
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.navigateToBeforeSurveyScreen(surveyRequired);
        }
    }

    /**
     * Passes the flag through as given, so true reaches each attached view as true. If none is
     * attached, the flag waits in the queue for the next view.
     */
    @Override
    public void navigateToBeforeSurveyScreen(boolean surveyRequired) {
        NavigateToBeforeSurveyScreenCommand command = new NavigateToBeforeSurveyScreenCommand(surveyRequired);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.navigateToBeforeSurveyScreen(surveyRequired);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the Calendar reference it receives, not a copy. Changes made to that object before a
     * deferred replay are therefore what the view sees.
     */
    public class NavigateToCongratulationsScreenCommand extends ViewCommand<SubscriptionPurchaseView> {
        public final Calendar congratulationsDate;

        NavigateToCongratulationsScreenCommand(Calendar congratulationsDate) {
            super("navigateToCongratulationsScreen", OneExecutionStateStrategy.class);
            this.congratulationsDate = congratulationsDate;
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.navigateToCongratulationsScreen(congratulationsDate);
        }
    }

    /**
     * When delivered immediately, the same Calendar object goes to every attached view; afterApply
     * then drops the entry.
     */
    @Override
    public void navigateToCongratulationsScreen(Calendar congratulationsDate) {
        NavigateToCongratulationsScreenCommand command = new NavigateToCongratulationsScreenCommand(congratulationsDate);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.navigateToCongratulationsScreen(congratulationsDate);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Show and hide are separate one-execution entries kept in call order. If both are called
     * while no view is attached, the next view gets show and then hide, and ends with the dialog
     * hidden.
     */
    public class ShowProcessingPurchaseDialogCommand extends ViewCommand<SubscriptionPurchaseView> {
        ShowProcessingPurchaseDialogCommand() {
            super("showProcessingPurchaseDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.showProcessingPurchaseDialog();
        }
    }

    /**
     * This strategy adds without replacing, so two calls made while detached queue two entries,
     * and both are replayed.
     */
    @Override
    public void showProcessingPurchaseDialog() {
        ShowProcessingPurchaseDialogCommand command = new ShowProcessingPurchaseDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.showProcessingPurchaseDialog();
        }

        viewCommands.afterApply(command);
    }

    public class HideProcessingPurchaseDialogCommand extends ViewCommand<SubscriptionPurchaseView> {
        HideProcessingPurchaseDialogCommand() {
            super("hideProcessingPurchaseDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.hideProcessingPurchaseDialog();
        }
    }

    /**
     * Delivered once like its show counterpart, so a view attaching after delivery never receives
     * a stale hide.
     */
    @Override
    public void hideProcessingPurchaseDialog() {
        HideProcessingPurchaseDialogCommand command = new HideProcessingPurchaseDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.hideProcessingPurchaseDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The presenter asks the view itself to start a restore. Being one-execution, the restore does
     * not restart each time a view reattaches.
     */
    public class RestoreSubscriptionCommand extends ViewCommand<SubscriptionPurchaseView> {
        RestoreSubscriptionCommand() {
            super("restoreSubscription", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.restoreSubscription();
        }
    }

    @Override
    public void restoreSubscription() {
        RestoreSubscriptionCommand command = new RestoreSubscriptionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.restoreSubscription();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The error message is shown once; a view that attaches later does not show it again.
     */
    public class ShowCantRestoreSubscriptionErrorMessageCommand extends ViewCommand<SubscriptionPurchaseView> {
        ShowCantRestoreSubscriptionErrorMessageCommand() {
            super("showCantRestoreSubscriptionErrorMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.showCantRestoreSubscriptionErrorMessage();
        }
    }

    @Override
    public void showCantRestoreSubscriptionErrorMessage() {
        ShowCantRestoreSubscriptionErrorMessageCommand command = new ShowCantRestoreSubscriptionErrorMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.showCantRestoreSubscriptionErrorMessage();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the chosen Pro type for replay. Because the entry is removed after delivery, a
     * purchase requested while detached starts on the next attach and not on later ones.
     */
    public class BuySubscriptionCommand extends ViewCommand<SubscriptionPurchaseView> {
        public final BillingSubscriptionType.Pro subscription;

        BuySubscriptionCommand(BillingSubscriptionType.Pro subscription) {
            super("buySubscription", OneExecutionStateStrategy.class);
            this.subscription = subscription;
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.buySubscription(subscription);
        }
    }

    /**
     * The parameter named type is the value the command stores as subscription; both paths receive
     * the same object.
     */
    @Override
    public void buySubscription(BillingSubscriptionType.Pro type) {
        BuySubscriptionCommand command = new BuySubscriptionCommand(type);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.buySubscription(type);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries the AcknowledgeSubscriptionInfo reference as passed and hands it to the view's
     * acknowledgePurchasedSubscription on apply.
     */
    public class AcknowledgePurchasedSubscriptionCommand extends ViewCommand<SubscriptionPurchaseView> {
        public final AcknowledgeSubscriptionInfo acknowledgeInfo;

        AcknowledgePurchasedSubscriptionCommand(AcknowledgeSubscriptionInfo acknowledgeInfo) {
            super("acknowledgePurchasedSubscription", OneExecutionStateStrategy.class);
            this.acknowledgeInfo = acknowledgeInfo;
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.acknowledgePurchasedSubscription(acknowledgeInfo);
        }
    }

    @Override
    public void acknowledgePurchasedSubscription(AcknowledgeSubscriptionInfo acknowledgeInfo) {
        AcknowledgePurchasedSubscriptionCommand command = new AcknowledgePurchasedSubscriptionCommand(acknowledgeInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.acknowledgePurchasedSubscription(acknowledgeInfo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The message is queued once per call and removed once a view has shown it.
     */
    public class ShowBillingServicesUnavailableMessageCommand extends ViewCommand<SubscriptionPurchaseView> {
        ShowBillingServicesUnavailableMessageCommand() {
            super("showBillingServicesUnavailableMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.showBillingServicesUnavailableMessage();
        }
    }

    @Override
    public void showBillingServicesUnavailableMessage() {
        ShowBillingServicesUnavailableMessageCommand command = new ShowBillingServicesUnavailableMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.showBillingServicesUnavailableMessage();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the chosen offer value. A view that attaches after delivery does not get the selection
     * again unless the method is called once more.
     */
    public class SelectIntroductoryOfferCommand extends ViewCommand<SubscriptionPurchaseView> {
        public final IntroductoryOfferPresenter.IntroductoryOffer offer;

        SelectIntroductoryOfferCommand(IntroductoryOfferPresenter.IntroductoryOffer offer) {
            super("selectIntroductoryOffer", OneExecutionStateStrategy.class);
            this.offer = offer;
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.selectIntroductoryOffer(offer);
        }
    }

    @Override
    public void selectIntroductoryOffer(IntroductoryOfferPresenter.IntroductoryOffer offer) {
        SelectIntroductoryOfferCommand command = new SelectIntroductoryOfferCommand(offer);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.selectIntroductoryOffer(offer);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the discount, price text and period text exactly as passed; for example, 20 with a
     * price and a period string arrives at the view unchanged. Being one-execution, the values
     * reach a view that attaches after delivery only if the method is called again.
     */
    public class UpdateAnnualIntroductoryOfferButtonCommand extends ViewCommand<SubscriptionPurchaseView> {
        public final int discountPercent;
        public final String priceText;
        public final String periodText;

        UpdateAnnualIntroductoryOfferButtonCommand(int discountPercent, String priceText, String periodText) {
            super("updateAnnualIntroductoryOfferButton", OneExecutionStateStrategy.class);
            this.discountPercent = discountPercent;
            this.priceText = priceText;
            this.periodText = periodText;
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.updateAnnualIntroductoryOfferButton(discountPercent, priceText, periodText);
        }
    }

    /**
     * The three arguments are forwarded in the same order to the command and to each attached
     * view.
     */
    @Override
    public void updateAnnualIntroductoryOfferButton(int discountPercent, String priceText, String periodText) {
        UpdateAnnualIntroductoryOfferButtonCommand command = new UpdateAnnualIntroductoryOfferButtonCommand(discountPercent, priceText, periodText);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.updateAnnualIntroductoryOfferButton(discountPercent, priceText, periodText);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same as the annual command but without a period, so only the discount and price text are
     * stored.
     */
    public class UpdateMonthlyIntroductoryOfferButtonCommand extends ViewCommand<SubscriptionPurchaseView> {
        public final int discountPercent;
        public final String priceText;

        UpdateMonthlyIntroductoryOfferButtonCommand(int discountPercent, String priceText) {
            super("updateMonthlyIntroductoryOfferButton", OneExecutionStateStrategy.class);
            this.discountPercent = discountPercent;
            this.priceText = priceText;
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.updateMonthlyIntroductoryOfferButton(discountPercent, priceText);
        }
    }

    @Override
    public void updateMonthlyIntroductoryOfferButton(int discountPercent, String priceText) {
        UpdateMonthlyIntroductoryOfferButtonCommand command = new UpdateMonthlyIntroductoryOfferButtonCommand(discountPercent, priceText);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.updateMonthlyIntroductoryOfferButton(discountPercent, priceText);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the charge date reference for a single delivery; the same Calendar object reaches the
     * view.
     */
    public class UpdatePaymentChargeInfoCommand extends ViewCommand<SubscriptionPurchaseView> {
        public final Calendar chargeDate;

        UpdatePaymentChargeInfoCommand(Calendar chargeDate) {
            super("updatePaymentChargeInfo", OneExecutionStateStrategy.class);
            this.chargeDate = chargeDate;
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.updatePaymentChargeInfo(chargeDate);
        }
    }

    @Override
    public void updatePaymentChargeInfo(Calendar chargeDate) {
        UpdatePaymentChargeInfoCommand command = new UpdatePaymentChargeInfoCommand(chargeDate);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.updatePaymentChargeInfo(chargeDate);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A page-opening action, one-execution, so it is not opened again when the view reattaches.
     */
    public class OpenSupportSitePageCommand extends ViewCommand<SubscriptionPurchaseView> {
        OpenSupportSitePageCommand() {
            super("openSupportSitePage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionPurchaseView mvpView) {
            mvpView.openSupportSitePage();
        }
    }

    /**
     * Like every forwarding method here, it queues the command first, returns early when detached,
     * and otherwise delivers and then lets afterApply remove it.
     */
    @Override
    public void openSupportSitePage() {
        OpenSupportSitePageCommand command = new OpenSupportSitePageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SubscriptionPurchaseView subscriptionView : views) {
            subscriptionView.openSupportSitePage();
        }

        viewCommands.afterApply(command);
    }
}
