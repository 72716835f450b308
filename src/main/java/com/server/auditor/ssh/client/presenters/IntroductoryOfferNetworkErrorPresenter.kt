/*
 * Drives a retry-or-close error screen in an offer flow. First attach initializes the view,
 * hideLoading clears the shared loading flag and then closes the flow, and notifyRetryComplete
 * asks the view to resend its last request.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.ErrorRetryView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import offers.OfferStateStore

class IntroductoryOfferNetworkErrorPresenter : MvpPresenter<ErrorRetryView>() {

    private val storage = App.getInstance()
    private val offerStateStore = OfferStateStore(storage)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    fun onDismiss() { }

    fun hideLoading() {
        presenterScope.launch {
            // The flag is cleared before closing, so it is already off when the flow ends.
            offerStateStore.setLoading(false)
            viewState.closeFlow()
        }
    }

    fun notifyRetryComplete() {
        presenterScope.launch {
            viewState.retryLastRequest()
        }
    }

}
