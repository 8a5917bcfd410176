/*
 * Searches the community beneficiaries stored in the local database by a number typed into a
 * search field. The keyboard's Done action sends the text to sepUpView, which queries CommunityDao
 * and hands the rows to a new ComntyBeneficiarySearchAdapter. It then hides the soft keyboard.
 * Each search replaces the previous results completely.
 */
package `in`.soldatia.dlone.community.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.ComntyBeneficiarySearchAdapter
import `in`.soldatia.dlone.community.models.CommunityBeneficiaryDetails
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

class BeneficiarySearchActivity : AppCompatActivity() {


    lateinit var communityDao: CommunityDao
    private lateinit var adapter: ComntyBeneficiarySearchAdapter

    private var sessionManager: SessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_beneficiary)
        sessionManager = SessionManager(this@BeneficiarySearchActivity)
        communityDao = AppDatabase.getDatabase(this).communityDao()

        setupToolbar()
        events()
    }

    private fun events() {
        // Only IME_ACTION_DONE is consumed (returns true); every other action returns false, so
        // the default editor handling still applies.
        findViewById<EditText>(R.id.search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sepUpView(findViewById<EditText>(R.id.search).text.toString())
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.search).windowToken, 0)
                true
            } else {
                false
            }
        }
    }

    /**
     * The query runs synchronously on the calling thread, which is the UI thread here. A new
     * layout manager and adapter are set on every call, so only the latest search's rows are
     * shown. The text is passed through as typed, including when it is empty.
     */
    private fun sepUpView(number: String) {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        var memberDetails: List<CommunityBeneficiaryDetails> =
                communityDao.getBeneficiaryCommunityByNumber(number)
        findViewById<RecyclerView>(R.id.community_listt).layoutManager = LinearLayoutManager(this)
        adapter = ComntyBeneficiarySearchAdapter(memberDetails, this@BeneficiarySearchActivity)
        findViewById<RecyclerView>(R.id.community_listt).adapter = adapter
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    /**
     * Function Define to setup Tool Bar
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The !! throws if getLanguageHashMap returns null.
        toolbar.title = AppController.getLanguageHashMap()!!.get("Beneficiary_List")
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Function Override to handle toolbar menu click
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Always returns true, so every menu item counts as handled even when only home acts.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }


}
