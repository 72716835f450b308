package com.server.auditor.ssh.client.presenters

/** Holds the introductory offer type its view selects. */
class IntroductoryOfferPresenter {

    /** An introductory offer on a subscription. */
    class IntroductoryOffer
}
