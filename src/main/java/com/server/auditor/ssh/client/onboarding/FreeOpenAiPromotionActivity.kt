/*
 * Drives the free AI promotion screen through a Moxy presenter. onCreate wires the accept button
 * to the presenter. On first creation only, it passes whether the user is eligible. The presenter
 * then calls the view methods: showTrialPeriod shows the period text and the accept button, and
 * showPromotionUnavailable and showPromotionAccepted show a message and hide the button.
 */
package com.server.auditor.ssh.client.onboarding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.FreeOpenAiPromotionView
import com.server.auditor.ssh.client.models.SubscriptionPeriodInfo
import com.server.auditor.ssh.client.presenters.FreeOpenAiPromotionPresenter
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter

/** The free AI promotion: a spinner while it is checked, then its trial period to accept, or that it is unavailable. */
class FreeOpenAiPromotionActivity : MvpAppCompatActivity(), FreeOpenAiPromotionView {

    /**
     * moxyPresenter ties the presenter to Moxy's delegate, so it is kept when the activity is
     * recreated rather than built anew.
     */
    private val presenter by moxyPresenter { FreeOpenAiPromotionPresenter() }
    private lateinit var spinner: View
    private lateinit var text: TextView
    private lateinit var accept: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_promotion)
        spinner = findViewById<View>(R.id.ai_promotion_spinner)!!
        text = findViewById<TextView>(R.id.ai_promotion_text)!!
        accept = findViewById<View>(R.id.ai_promotion_accept)!!
        accept.setOnClickListener { presenter.onPromotionAccepted() }
        // On recreation the presenter has already been told the state, so this block runs only for
        // a fresh start and is not repeated.
        if (savedInstanceState == null) {
            // The promotion is for signed-in accounts without Pro.
            val app = App.getInstance()
            // Eligible only when signed in and Pro is not active. For example, signed in with Pro
            // active gives false, and signed out gives false.
            presenter.applyPromotionState(app.isAuthenticated && !app.isProModeActive)
            presenter.hideSpinner()
        }
    }

    override fun showSpinner() {
        spinner.visibility = View.VISIBLE
    }

    override fun setSpinnerVisibility(visibility: Int) {
        spinner.visibility = visibility
    }

    override fun showTrialPeriod(trialPeriod: SubscriptionPeriodInfo) {
        // The when has no else because Days is the only subtype of the sealed
        // SubscriptionPeriodInfo. Adding another subtype stops this from compiling until it is
        // handled.
        val days = when (trialPeriod) {
            is SubscriptionPeriodInfo.Days -> trialPeriod.days
        }
        // The day count fills the string's format argument, so Days(7) shows the text with 7 in
        // it.
        text.text = getString(R.string.ai_promotion_trial, days)
        accept.visibility = View.VISIBLE
    }

    override fun showPromotionUnavailable() = showOnly(R.string.ai_promotion_unavailable)

    override fun showPromotionAccepted() = showOnly(R.string.ai_promotion_accepted)

    /** A message with nothing left to accept. */
    private fun showOnly(message: Int) {
        text.setText(message)
        // Hiding the accept button leaves nothing to press after the promotion is accepted or
        // found unavailable.
        accept.visibility = View.GONE
    }
}
