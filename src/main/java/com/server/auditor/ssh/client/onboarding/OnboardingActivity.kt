package com.server.auditor.ssh.client.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R

/**
 * Shown when a locked feature is tapped: names the feature and that it needs Pro.
 */
class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<TextView>(R.id.onboarding_feature)!!.setText(featureName(intent.getIntExtra(EXTRA_FEATURE, 0)))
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
