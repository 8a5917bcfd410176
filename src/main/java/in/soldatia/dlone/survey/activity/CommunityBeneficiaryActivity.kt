/*
 * Shows one community's beneficiaries from the local database in a vertical list, with a titled
 * toolbar and back navigation. onCreate sets up the toolbar and the list adapter first. Then, if
 * the launching intent carries a "uniqueId" extra, it observes the DAO query for that community.
 * Each emitted result either shows the empty-state view or hands the rows to the adapter.
 */
package `in`.soldatia.dlone.survey.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.activity.AddBeneficiaryForCommunity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.adapter.SurveyBeneficiaryListAdapter
import `in`.soldatia.dlone.survey.storage.AppDatabase

class CommunityBeneficiaryActivity : AppCompatActivity() {

    /**
     * Stays null unless onCreate finds the "uniqueId" extra.
     */
    private var communityUniqueId: String? = null

    lateinit var adapter: SurveyBeneficiaryListAdapter

    lateinit var communityDao: CommunityDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_community_activity)
        communityDao = AppDatabase.getDatabase(this)!!.communityDao()

        setupToolbar()
        // This must run before the observer below is registered, because the observer uses the
        // lateinit adapter and would throw if it were not yet assigned.
        setupBeneficiaryList()

        // Without this extra nothing is observed, so the list never gets data and both views keep
        // their layout visibility.
        if (intent.hasExtra("uniqueId")) {
            communityUniqueId = intent.getStringExtra("uniqueId")
            // Observing with this activity as owner ties updates to its lifecycle, and each
            // emission carries the full result. Zero rows shows the empty layout; three rows shows
            // the list and passes all three to the adapter.
            communityDao.getBeneficiaryByCommunityUniqueId(communityUniqueId).observe(this, {
                if (it.size < 1) {
                    findViewById<View>(R.id.no_beneficiary_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.beneficiary_list).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.no_beneficiary_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.beneficiary_list).visibility = View.VISIBLE
                    adapter.setBeneficiaries(it)
                }
            })
        }
    }

    private fun setupToolbar() {
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.title =
                AppController.getLanguageHashMap()["Beneficiary_List"]
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar //get the actionbar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupBeneficiaryList() {
        findViewById<RecyclerView>(R.id.beneficiary_list).layoutManager = LinearLayoutManager(this)
        adapter = SurveyBeneficiaryListAdapter()
        findViewById<RecyclerView>(R.id.beneficiary_list).adapter = adapter
    }

    private fun addBeneficiaryActivity() {
        startActivity(Intent(this, AddBeneficiaryForCommunity::class.java).apply {
            putExtra("uniqueId", communityUniqueId)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so each selection counts as handled, but only the home (up)
        // button does anything.
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }
}
