/*
 * Shows which introductory offer was granted and closes on the done button. The granted offer
 * arrives as an enum name in the intent extra written by the companion's intent(). Starting this
 * activity any other way risks a crash when onCreate reads the extra.
 */
package com.server.auditor.ssh.client.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted

/** The student offer's result: which offer was granted. */
class IntroductoryOfferCongratulationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_congratulations)
        // !! throws if the extra is missing. valueOf throws IllegalArgumentException if the stored
        // name matches no IntroductoryOfferGranted constant.
        val granted = IntroductoryOfferGranted.valueOf(intent.getStringExtra(EXTRA_GRANTED)!!)
        findViewById<TextView>(R.id.offer_granted)!!.setText(
            if (granted == IntroductoryOfferGranted.Education) R.string.offer_granted_education
            else R.string.offer_granted_free_trial
        )
        findViewById<View>(R.id.offer_done)!!.setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_GRANTED = "granted"

        /**
         * Stores granted.name, which onCreate turns back into the constant with valueOf.
         */
        fun intent(context: Context, granted: IntroductoryOfferGranted): Intent =
            Intent(context, IntroductoryOfferCongratulationsActivity::class.java).putExtra(EXTRA_GRANTED, granted.name)
    }
}
