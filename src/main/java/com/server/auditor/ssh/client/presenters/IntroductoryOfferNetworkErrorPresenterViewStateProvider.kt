/*
 * Gives Moxy a RetryFlowViewState for IntroductoryOfferNetworkErrorPresenter, which keeps the
 * view's commands and replays them when the view is recreated.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.RetryFlowViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `IntroductoryOfferNetworkErrorPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = RetryFlowViewState()

}
