/*
 * Runs the student offer screen with a Moxy presenter. Button clicks go to the presenter, which
 * drives the screen back through the view methods: button states, the error text, opening the
 * GitHub link page, and moving to the error or congratulations screens. Error screens are started
 * for a result and answer RESULT_RETRY, which calls presenter.onAttemptOffer, or
 * RESULT_CLOSE_FLOW, which finishes. After the link page opens, linkPageOpened makes the next
 * onResume call the presenter once.
 */
package com.server.auditor.ssh.client.onboarding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.LinkGitHubAccountView
import com.server.auditor.ssh.client.presenters.IntroductoryOfferFreeForStudentsPresenter
import com.server.auditor.ssh.client.widget.ProgressButton
import di.SyncComponents
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter

/**
 * The student offer: a free trial for a linked GitHub student account (its link page opens in the
 * browser), or the education offer asked for with the account's school email.
 */
class IntroductoryOfferFreeForStudentsActivity : MvpAppCompatActivity(), LinkGitHubAccountView {

    private val presenter by moxyPresenter { IntroductoryOfferFreeForStudentsPresenter() }
    private lateinit var linkAccountButton: ProgressButton
    private lateinit var schoolEmailButton: ProgressButton
    private lateinit var errorMessage: TextView

    /** Set while the link page is open: coming back checks the free trial again. */
    private var linkPageOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_offer)
        linkAccountButton = findViewById<ProgressButton>(R.id.student_offer_link_account)!!
        schoolEmailButton = findViewById<ProgressButton>(R.id.student_offer_school_email)!!
        errorMessage = findViewById<TextView>(R.id.student_offer_error)!!
        // The clicks only notify the presenter. Any change to the buttons comes back through the
        // update and set methods below.
        linkAccountButton.setOnClickListener { presenter.onObtainTrialClick() }
        schoolEmailButton.setOnClickListener { presenter.onCancelOffer() }
    }

    override fun onResume() {
        super.onResume()
        if (linkPageOpened) {
            // The flag is cleared before the presenter call, so each opened link page leads to
            // exactly one call on return.
            linkPageOpened = false
            presenter.onEducationOffer()
        }
    }

    /** An error screen's answer: retry the last request, or close the flow. */
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked because REQUEST_ERROR_SCREEN is the only request made.
        // Backing out of an error screen gives RESULT_CANCELED (0), which matches neither branch
        // and leaves this screen open.
        when (resultCode) {
            RESULT_RETRY -> presenter.onAttemptOffer()
            RESULT_CLOSE_FLOW -> finish()
        }
    }

    override fun initView() {
        // Hides any error message shown earlier.
        errorMessage.visibility = View.GONE
    }

    /** Opens the account site's page that links a student account to the account of this user name. */
    override fun openLinkGitHubAccountSitePage(username: String?) {
        // The relative path is resolved against the sync API base URL. !! throws if the builder
        // comes back null. The username is added as an encoded query parameter.
        val page = SyncComponents.syncRestApiClientFactory().baseUrl().newBuilder("account/link-github/")!!
            .addQueryParameter("username", username).build()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page.toString())))
            // The flag is set only after startActivity succeeds. If no browser is found, the toast
            // shows and onResume does nothing extra.
            linkPageOpened = true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.message_could_not_open_browser, Toast.LENGTH_SHORT).show()
        }
    }

    override fun navigateToNetworkErrorScreen() = startErrorScreen(IntroductoryOfferNetworkErrorActivity::class.java)

    override fun navigateToErrorScreen() = startErrorScreen(IntroductoryOfferServiceUnavailableActivity::class.java)

    override fun navigateToCongratulationsScreen(grantedDiscount: IntroductoryOfferGranted) {
        // The congratulations screen is started first; this screen then finishes with RESULT_OK
        // (-1) for its caller.
        startActivity(IntroductoryOfferCongratulationsActivity.intent(this, grantedDiscount))
        setResult(RESULT_OK)
        finish()
    }

    override fun closeFlowWithResult(resultCode: Int) {
        // The presenter picks the code the caller receives.
        setResult(resultCode)
        finish()
    }

    override fun showLinkGitHubAccountAccessDeniedErrorMessage() = showError(R.string.student_offer_access_denied)

    override fun showUnknownErrorMessage() = showError(R.string.student_offer_unknown_error)

    /**
     * These four methods set each button's progress state and enabled flag separately. The two
     * "Skip" methods act on the school email button.
     */
    override fun updateLinkGitHubAccountButtonState(buttonState: ProgressButton.ButtonState) {
        linkAccountButton.buttonState = buttonState
    }

    override fun setLinkGitHubAccountButtonEnabled(isEnabled: Boolean) {
        linkAccountButton.isEnabled = isEnabled
    }

    override fun updateSkipButtonState(buttonState: ProgressButton.ButtonState) {
        schoolEmailButton.buttonState = buttonState
    }

    override fun setSkipButtonEnabled(isEnabled: Boolean) {
        schoolEmailButton.isEnabled = isEnabled
    }

    private fun showError(message: Int) {
        // The message stays visible until initView hides it.
        errorMessage.setText(message)
        errorMessage.visibility = View.VISIBLE
    }

    @Suppress("DEPRECATION")
    private fun startErrorScreen(screen: Class<*>) {
        // Every error screen uses the same request code, which onActivityResult does not check.
        startActivityForResult(Intent(this, screen), REQUEST_ERROR_SCREEN)
    }

    companion object {
        private const val REQUEST_ERROR_SCREEN = 1

        /** An error screen's results. */
        const val RESULT_RETRY = RESULT_FIRST_USER
        /**
         * RESULT_FIRST_USER is 1, so RESULT_RETRY is 1 and RESULT_CLOSE_FLOW is 2. Both differ
         * from RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_CLOSE_FLOW = RESULT_FIRST_USER + 1
    }
}
