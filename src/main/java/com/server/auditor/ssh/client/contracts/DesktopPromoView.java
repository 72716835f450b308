/*
 * Screen contract whose presenter can set up views, animate progress and open the promo screen.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface DesktopPromoView extends MvpView {

    void initView();
            
    void startProgressAnimation();
            
    void navigateToDesktopPromoScreen();
            
}
