/*
 * Drives the service-unavailable screen of an offer flow. First attach initializes the view,
 * hideLoading turns off the shared loading flag and then closes the flow, and notifyRetryComplete
 * asks the view to repeat its last request.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.RetryView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import offers.OfferStateStore

class IntroductoryOfferServiceUnavailablePresenter : MvpPresenter<RetryView>() {

    private val storage = App.getInstance()
    private val offerStateStore = OfferStateStore(storage)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    fun onDismiss() { }

    fun hideLoading() {
        presenterScope.launch {
            // The flag is reset before closing, so it is already off once the flow closes.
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
