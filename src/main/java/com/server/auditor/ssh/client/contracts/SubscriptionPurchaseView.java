/*
 * Moxy view contract for the subscription purchase screen. Through it the presenter drives
 * navigation, a processing dialog, the restore and buy actions and purchase acknowledgement. It
 * also fills the introductory offer buttons, the next charge date and the support page. Calls are
 * relayed through SubscriptionPurchaseViewState, which queues them for views that are not attached
 * yet.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;
import com.server.auditor.ssh.client.billing.BillingSubscriptionType;
import com.server.auditor.ssh.client.presenters.IntroductoryOfferPresenter;

import java.util.Calendar;

import moxy.MvpView;

/**
 * SubscriptionPurchaseViewState implements this interface. Every method added here needs a matching
 * command and forwarding method there.
 */
public interface SubscriptionPurchaseView extends MvpView {

    void initView();

    /**
     * The view state forwards this flag unchanged under the name surveyRequired.
     */
    void navigateToBeforeSurveyScreen(boolean anyDeviceConnected);
    void navigateToCongratulationsScreen(Calendar nextPaymentTimeStamp);
    void showProcessingPurchaseDialog();
    void hideProcessingPurchaseDialog();

    void restoreSubscription();

    void showCantRestoreSubscriptionErrorMessage();

    void buySubscription(BillingSubscriptionType.Pro subscriptionType);

    void acknowledgePurchasedSubscription(AcknowledgeSubscriptionInfo acknowledgeSubscriptionInfo);

    void showBillingServicesUnavailableMessage();

    void selectIntroductoryOffer(IntroductoryOfferPresenter.IntroductoryOffer introductoryOffer);
    /**
     * Unlike the monthly button below, the annual one also receives a period string next to the
     * discount and price.
     */
    void updateAnnualIntroductoryOfferButton(int discountPercent, String price, String period);
    void updateMonthlyIntroductoryOfferButton(int discountPercent, String price);

    void updatePaymentChargeInfo(Calendar chargeDate);

    void openSupportSitePage();
}
