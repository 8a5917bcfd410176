/*
 * Lists communities stored in the local database and keeps the list in step with that data.
 * setupCommunityList attaches a fresh adapter and observes the DAO's community query, switching
 * between the list and an empty-state view each time data arrives; a swipe-to-refresh runs the
 * same setup again. The options menu wires a SearchView whose text goes to the adapter's filter,
 * while other items open beneficiary search, run the community sync helper or go back. The
 * floating button opens community creation.
 */
package `in`.soldatia.dlone.community.activity

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.CommunityListAdapter
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.survey.storage.Utils

class CommunityListActivity : AppCompatActivity() {
    private var sessionManager: SessionManager? = null
    private lateinit var adapter: CommunityListAdapter
    /**
     * Obtained in onCreate before setupCommunityList, which needs it to query the stored
     * communities.
     */
    lateinit var communityDao: CommunityDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_list)
        sessionManager = SessionManager(this)

        communityDao = AppDatabase.getDatabase(this).communityDao()
        setupToolbar()
        // The refresh spinner starts off; setupCommunityList shows its own progress bar instead,
        // and the observer clears both.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { setupCommunityList() }

        setupCommunityList()

        findViewById<FloatingActionButton>(R.id.add_community).setOnClickListener { view ->
            startActivity(Intent(this, CreateCommunityActivity::class.java))
        }

    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = AppController.getLanguageHashMap().get("Community_List")
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Called from onCreate and from each swipe refresh. Each call creates a new adapter and
     * subscribes to the community query with this activity as the lifecycle owner.
     */
    private fun setupCommunityList() {
        findViewById<RecyclerView>(R.id.community_list).layoutManager = LinearLayoutManager(this)
        adapter = CommunityListAdapter()
        findViewById<RecyclerView>(R.id.community_list).adapter = adapter
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

        communityDao.getAllCommunity().observe(this, { communities ->
            // Show the empty view, or hand the communities to the adapter.

            when {
                // Both branches stop the progress bar and the refresh spinner, so a
                // pull-to-refresh ends once the query delivers, whether or not it found rows.
                communities.size < 1 -> {
                    findViewById<View>(R.id.no_community_meeting).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.community_list).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                }
                else -> {
                    findViewById<View>(R.id.no_community_meeting).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.community_list).visibility = View.VISIBLE
                    // The adapter receives the whole list on each emission, so later changes in
                    // the database appear without another refresh.
                    adapter.setCommunities(communities)
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.sync_menu, menu)
        // The shared sync_menu is trimmed for this screen: the filter and log upload items are
        // hidden and beneficiary search is shown.
        menu?.findItem(R.id.action_filter)?.let { it.isVisible = false }
        menu?.findItem(R.id.upload_files_logs)?.let { it.isVisible = false }
        menu?.findItem(R.id.menu_b_search)?.let { it.isVisible = true }
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Expects the inflated menu to contain action_search with a SearchView as its action view.
        val searchView = menu!!.findItem(R.id.action_search).actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.maxWidth = Int.MAX_VALUE
        // Typing and submitting both pass the text to the adapter's filter; returning false leaves
        // SearchView's own handling in place.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                adapter.filter!!.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter!!.filter(newText)
                return false
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_b_search -> searchBeneficiary()
            R.id.menu_sync -> Utils.createCommunity(this)
            else -> {

            }
        }
        return true
    }

    private fun searchBeneficiary() {
        val intent = Intent(this, BeneficiarySearchActivity::class.java)
        // The extra carries the fixed text "message" under the key EXTRA_MESSAGE.
        val message = "message"
        intent.putExtra("EXTRA_MESSAGE", message)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // adapter is set by setupCommunityList during onCreate, so it exists by the first
        // onResume. This redraws the rows on return, for example from the create screen.
        adapter.notifyDataSetChanged()
    }
}
