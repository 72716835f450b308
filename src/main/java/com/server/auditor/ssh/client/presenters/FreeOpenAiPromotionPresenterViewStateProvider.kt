package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.FreeOpenAiPromotionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this provider by the presenter's class name plus "$$ViewStateProvider".
class `FreeOpenAiPromotionPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a fresh view state, which Moxy uses to queue and replay view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView?> {
        return FreeOpenAiPromotionViewState()
    }
}
