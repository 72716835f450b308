package com.server.auditor.ssh.client.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import core.AppContainer
import offers.OfferStateStore

/**
 * Shown when a locked feature is tapped: names the feature and that it needs Pro, and offers the
 * ways to unlock: the student offer (while it is active) and the free AI promotion.
 */
class OnboardingActivity : AppCompatActivity() {

    /** The student offer closes with 102 when its free trial is granted: the profile sync then unlocks Pro. */
    private val studentOffer = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 102) AppContainer.instance().syncServiceHelper().startProfileAndBulkSync()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<TextView>(R.id.onboarding_feature)!!.setText(featureName(intent.getIntExtra(EXTRA_FEATURE, 0)))
        findViewById<View>(R.id.onboarding_student_offer)!!.setOnClickListener {
            studentOffer.launch(Intent(this, IntroductoryOfferFreeForStudentsActivity::class.java))
        }
        findViewById<View>(R.id.onboarding_ai_promotion)!!.setOnClickListener {
            startActivity(Intent(this, FreeOpenAiPromotionActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        val offerActive = OfferStateStore(App.getInstance()).isOfferActive()
        findViewById<View>(R.id.onboarding_student_offer)!!.visibility = if (offerActive) View.VISIBLE else View.GONE
    }

    private fun featureName(feature: Int): Int = when (feature) {
        100 -> R.string.feature_startup_snippet
        101 -> R.string.feature_agent_forwarding
        102 -> R.string.feature_chaining_hosts
        103 -> R.string.feature_proxy
        107 -> R.string.feature_environment_variables
        else -> R.string.feature_pro
    }

    companion object {
        const val EXTRA_FEATURE = "feature"

        fun start(activity: Activity, feature: Int) {
            activity.startActivity(intent(activity, feature))
        }

        /** The request code also names the feature. */
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(intent(activity, requestCode), requestCode)
        }

        private fun intent(activity: Activity, feature: Int) =
            Intent(activity, OnboardingActivity::class.java).putExtra(EXTRA_FEATURE, feature)
    }
}
