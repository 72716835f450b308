package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.SubscriptionPeriodInfo;

import moxy.MvpView;

/**
 * Promotion screen: a spinner while the promotion is checked, then its trial period or that it
 * is unavailable.
 */
public interface FreeOpenAiPromotionView extends MvpView {

    void showSpinner();

    /**
     * Takes a View visibility constant.
     */
    void setSpinnerVisibility(int visibility);

    void showTrialPeriod(SubscriptionPeriodInfo trialPeriod);

    void showPromotionUnavailable();

    void showPromotionAccepted();
}
