/*
 * Confirms a completed referral assignment using the referralId, clinicName and beneficiary extras
 * from the launching intent, and closes the screen when the submit button is pressed.
 */
package `in`.soldatia.dlone.referral.activity

import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.household.models.BeneficiaryModel

class ReferralResponseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_response)
        if (intent != null) {
            val referralId = intent.getStringExtra("referralId")
            val clinicName = intent.getStringExtra("clinicName")
            val beneficiary =
                intent.getSerializableExtra("beneficiary") as BeneficiaryModel
            findViewById<TextView>(R.id.referral_id).text = "Referral Code - $referralId"
            // Html.fromHtml turns the b tags into bold text, so the clinic name and the
            // beneficiary's full name stand out in the message.
            findViewById<TextView>(R.id.referal_text).text = Html.fromHtml(
                "You have Assigned <b>$clinicName</b> to <b>" + beneficiary.firstName + " " + beneficiary.lastName + " </b> Successfully."
            )
        }
        // Submit only goes back; nothing is sent or saved from this screen.
        findViewById<Button>(R.id.referal_submit).setOnClickListener { onBackPressed() }
    }
}
