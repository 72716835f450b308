/*
 * Gives Moxy a RetryViewState for IntroductoryOfferServiceUnavailablePresenter, which keeps the
 * view's commands and replays them when the view is recreated.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.RetryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `IntroductoryOfferServiceUnavailablePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = RetryViewState()

}
