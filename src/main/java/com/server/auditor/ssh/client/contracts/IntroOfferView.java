/*
 * Screen contract for an introductory offer: set up, show grant or discount badge, hide dialog,
 * report errors.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface IntroOfferView extends MvpView {

    void initView();

    void showIntroductoryOfferGranted(IntroductoryOfferGranted introductoryOfferGranted);

    void showDiscountBadge(Integer discount);

    void hideOfferDialog();

    void showOfferError(int stringId);
}
