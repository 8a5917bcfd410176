/*
 * Lists the beneficiaries of one community and offers buttons to add more. onCreate builds the
 * toolbar and an empty adapter first, then, if a "uniqueId" extra is present, observes that
 * community's beneficiaries. On each emission it either shows the no-beneficiary placeholder or
 * fills the adapter with the list, the community type and the surveyFilled flag. Both add controls
 * open AddBeneficiaryForCommunity with the same community extras, and rows inserted there arrive
 * through the observer.
 */
package `in`.soldatia.dlone.community.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.BeneficiaryListAdapter
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

import java.io.Serializable

class CommunityBeneficiaryListActivity : AppCompatActivity() {

    //Activity level variables
    lateinit var communityDao: CommunityDao
    lateinit var adapter: BeneficiaryListAdapter
    private var communityUniqueId: String? = null
    private var communityType: String? = null
    private var villageId: Long? = null
    /**
     * Stays 0 unless the intent carries "uniqueId"; it is then taken from the "surveyFilled"
     * extra, which also falls back to 0.
     */
    private var surveyFilled: Int? = 0
    /**
     * Overriding onCreate function
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_beneficiary_list)
        communityDao = AppDatabase.getDatabase(this).communityDao()
        setupToolbar()
        // The adapter must exist before observe is called, because the observer calls
        // adapter.setBeneficiaries.
        setupBeneficiaryList()

        // Without this extra nothing is observed, the list stays empty, and the add buttons pass
        // null community extras onward.
        if (intent.hasExtra("uniqueId")) {
            communityUniqueId = intent.getStringExtra("uniqueId")
            communityType = intent.getStringExtra("communityType")
            villageId = intent.getLongExtra("villageId", 0)
            surveyFilled = intent.getIntExtra("surveyFilled", 0)
            // The observer is bound to this activity's lifecycle and runs again for every new
            // emission, such as after a beneficiary is added elsewhere.
            communityDao.getBeneficiaryByCommunityUniqueId(communityUniqueId).observe(this) { list ->
                if (list.size < 1) {
                    findViewById<View>(R.id.no_beneficiary_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.beneficiary_list).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.no_beneficiary_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.beneficiary_list).visibility = View.VISIBLE
                    // The !! cannot throw: surveyFilled is either its initial 0 or the value from
                    // getIntExtra.
                    adapter.setBeneficiaries(list, communityType, surveyFilled!!)
                }
            }
        }

        // Click Listener for add beneficiary
        findViewById<TextView>(R.id.add_beneficiaryTV).setOnClickListener {
            addBeneficiaryActivity()
        }
        findViewById<FloatingActionButton>(R.id.add_beneficiaryFAB).setOnClickListener {
            addBeneficiaryActivity()
        }
    }

    /**
     * Function Define to setup Tool Bar
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = AppController.getLanguageHashMap().get("Beneficiary_List")
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Function Define to setup Beneficiary List Recycler View
     */
    private fun setupBeneficiaryList() {
        findViewById<RecyclerView>(R.id.beneficiary_list).layoutManager = LinearLayoutManager(this)
        adapter = BeneficiaryListAdapter()
        findViewById<RecyclerView>(R.id.beneficiary_list).adapter = adapter
    }

    /**
     * Function To start activity for creating beneficiary
     */
    private fun addBeneficiaryActivity() {
        // These are the extras AddBeneficiaryForCommunity reads in its onCreate.
        val communityIntent = Intent(this, AddBeneficiaryForCommunity::class.java)
        with(communityIntent) {
            putExtra("uniqueId", communityUniqueId)
            putExtra("communityType", communityType)
            // The cast picks the Serializable overload of putExtra, since Long? matches no
            // primitive overload. A null villageId becomes 0 through the receiver's getLongExtra
            // default.
            putExtra("villageId", villageId as Serializable?)
        }
        startActivity(communityIntent)
    }

    /**
     * Function Override to Handle toolbar menu click
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item is reported as handled; only home triggers any action.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }


}
