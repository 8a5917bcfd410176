/*
 * Serves as a menu screen that opens one of five document screens (bank, education, KYC,
 * experience and joining) when its arrow image is tapped. Its toolbar up arrow goes back to the
 * previous screen. onCreate binds the arrow views first, then setupToolbar installs the toolbar as
 * the action bar, then events attaches the click handlers. The lateinit views must be bound before
 * events runs, or reading them throws.
 */
package `in`.soldatia.dlone.hr_policies.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager

class HrDocumentsActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager

    private lateinit var bankBack : ImageView

    private lateinit var educationBack: ImageView

    private lateinit var joiningBack: ImageView

    private lateinit var kycBack: ImageView

    private lateinit var professionalBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hr_document)
        sessionManager = SessionManager(this)

        bankBack = findViewById(R.id.right_arrow_bank)

        // The joining row uses the plain right_arrow id, unlike the other four.
        joiningBack = findViewById(R.id.right_arrow)

        educationBack = findViewById(R.id.right_arrow_education)

        professionalBack = findViewById(R.id.right_arrow_experience)

        kycBack = findViewById(R.id.right_arrow_kyc)

        setupToolbar()
        events()
    }

    /**
     * Each listener starts a new screen without finishing this one, so Back from a document screen
     * returns here.
     */
    private fun events() {
        bankBack.setOnClickListener {
            startActivity(Intent(this@HrDocumentsActivity,BankDocuments::class.java))
        }
        educationBack.setOnClickListener {
            startActivity(Intent(this@HrDocumentsActivity,EducationDocuments::class.java))
        }
        kycBack.setOnClickListener {
            startActivity(Intent(this@HrDocumentsActivity,KycDocuments::class.java))
        }
        professionalBack.setOnClickListener {
            startActivity(Intent(this@HrDocumentsActivity,ExperienceDocuments::class.java))
        }
        joiningBack.setOnClickListener {
            startActivity(Intent(this@HrDocumentsActivity,JoiningDocuments::class.java))
        }
    }

    /**
     * setSupportActionBar must run before supportActionBar is read; once it has, the bar is
     * present, so the !! below does not throw.
     */
    private fun setupToolbar() {
        var toolbar = findViewById<Toolbar>(R.id.toolbars)
        toolbar.title = "Documents"
        toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        val actionbar = supportActionBar
        actionbar!!.setDisplayHomeAsUpEnabled(true)
    }


    /**
     * Only the home (up) item goes back, but true is returned for every item, marking each one as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home ) onBackPressed()
        return true
    }
}
