/*
 * Holds the two error screens of the student offer, which share one layout and two helpers. Each
 * screen's initView sets its own message and hands the close and retry buttons to presenter calls.
 * When closeFlow or retryLastRequest is called on the view, the screen finishes with
 * RESULT_CLOSE_FLOW or RESULT_RETRY. IntroductoryOfferFreeForStudentsActivity reads those codes in
 * onActivityResult.
 */
package com.server.auditor.ssh.client.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.ErrorRetryView
import com.server.auditor.ssh.client.contracts.RetryView
import com.server.auditor.ssh.client.onboarding.IntroductoryOfferFreeForStudentsActivity.Companion.RESULT_CLOSE_FLOW
import com.server.auditor.ssh.client.onboarding.IntroductoryOfferFreeForStudentsActivity.Companion.RESULT_RETRY
import com.server.auditor.ssh.client.presenters.IntroductoryOfferNetworkErrorPresenter
import com.server.auditor.ssh.client.presenters.IntroductoryOfferServiceUnavailablePresenter
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter

/** The student offer's network-error screen: close the flow, or retry the offer's last request. */
class IntroductoryOfferNetworkErrorActivity : MvpAppCompatActivity(), ErrorRetryView {

    /**
     * The presenter is kept by Moxy across recreation of the activity.
     */
    private val presenter by moxyPresenter { IntroductoryOfferNetworkErrorPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_error)
    }

    /**
     * The close button is bound to presenter.hideLoading and the retry button to
     * presenter.notifyRetryComplete, passed as function references.
     */
    override fun initView() =
        showOfferError(R.string.offer_network_error, presenter::hideLoading, presenter::notifyRetryComplete)

    /**
     * Finishes with code 2 (RESULT_FIRST_USER + 1), which makes the offer screen finish as well.
     */
    override fun closeFlow() = finishWith(RESULT_CLOSE_FLOW)

    override fun retryLastRequest() = finishWith(RESULT_RETRY)
}

/** The student offer's screen for a service error: close the flow, or retry the offer's last request. */
class IntroductoryOfferServiceUnavailableActivity : MvpAppCompatActivity(), RetryView {

    private val presenter by moxyPresenter { IntroductoryOfferServiceUnavailablePresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_error)
    }

    /**
     * Same wiring as the network-error screen; only the message resource differs.
     */
    override fun initView() =
        showOfferError(R.string.offer_service_unavailable, presenter::hideLoading, presenter::notifyRetryComplete)

    override fun closeFlow() = finishWith(RESULT_CLOSE_FLOW)

    override fun retryLastRequest() = finishWith(RESULT_RETRY)
}

/**
 * Both screens use this, so their layout must contain all three ids, or the !! throws.
 */
private fun Activity.showOfferError(message: Int, close: () -> Unit, retry: () -> Unit) {
    findViewById<TextView>(R.id.offer_error_message)!!.setText(message)
    findViewById<View>(R.id.offer_error_close)!!.setOnClickListener { close() }
    findViewById<View>(R.id.offer_error_retry)!!.setOnClickListener { retry() }
}

/** Ends an error screen with what the offer screen is to do. */
private fun Activity.finishWith(result: Int) {
    // setResult must come before finish, or the caller started with startActivityForResult
    // receives no code.
    setResult(result)
    finish()
}
