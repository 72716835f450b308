/*
 * Screen contract for a subscription flow: set up views from period info, animate, and close with
 * an id.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.SubscriptionPeriodInfo;

import moxy.MvpView;

public interface SubscriptionView extends MvpView {

    void closeFlow(int messageStringId);
            
    void startAnimation();
            
    void initViews(SubscriptionPeriodInfo subscriptionInfo);
            
}
