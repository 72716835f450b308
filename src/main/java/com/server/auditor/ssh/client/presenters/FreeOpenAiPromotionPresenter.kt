/*
 * Drives the promotion screen through Moxy's view state: the first attach shows a spinner and logs
 * a shown event, then callers hide the spinner, show the trial or unavailable message, and confirm
 * acceptance.
 */
package com.server.auditor.ssh.client.presenters

import android.view.View
import com.server.auditor.ssh.client.contracts.FreeOpenAiPromotionView
import com.server.auditor.ssh.client.models.SubscriptionPeriodInfo
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import analytics.EventTracker
import java.util.UUID

class FreeOpenAiPromotionPresenter : MvpPresenter<FreeOpenAiPromotionView>() {

    private val eventTracker = EventTracker.getInstance()
    /**
     * Generated once per presenter, so every shown event it logs carries the same id.
     */
    private val sessionId = UUID.randomUUID().toString()

    fun prepareAccess() {
        presenterScope.launch {
        }
    }

    fun applyPromotionState(isAvailable: Boolean) {
        presenterScope.launch {
            if (isAvailable) {
                // True shows the fixed 14-day trial; false shows the unavailable state.
                viewState.showTrialPeriod(trialPeriod)
            } else {
                viewState.showPromotionUnavailable()
            }
        }
    }

    fun hideSpinner() {
        presenterScope.launch {
            viewState.setSpinnerVisibility(View.GONE)
        }
    }

    fun onPromotionAccepted() {
        presenterScope.launch {
            viewState.showPromotionAccepted()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs only on first attach, so later attaches do not log another shown event.
        viewState.showSpinner()
        eventTracker.trackPromotionShown(sessionId)
    }

    companion object {

        private val trialPeriod = SubscriptionPeriodInfo.Days(14)
    }
}
