/*
 * Shows a searchable list of communities of the current survey's type, lets the user pick one, and
 * then starts the survey for it. onCreate reads the survey extras, builds the list adapter and
 * calls setList, which observes a DAO query keyed by matchCommunityType and pushes each result
 * into the adapter; swipe-to-refresh repeats that call. Typing in the toolbar SearchView runs the
 * adapter's Filter, and tapping a row stores that community in the activity's community field. The
 * Next button reads that field, checks beneficiary counts and survey limits for Couple and Village
 * types, and then startSurvey passes the extras on to SurveyActivity and closes this screen.
 */
package `in`.soldatia.dlone.survey.activity

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.activity.BeneficiarySearchActivity
import `in`.soldatia.dlone.community.models.Community
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.databinding.ItemSurveyCommunityBinding
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.model.SectionModel
import `in`.soldatia.dlone.survey.storage.AppDatabase

class SurveyCommunitySelectionActivity : AppCompatActivity() {
    private var locationSwitch = 0
    private lateinit var communityDao: CommunityDao
    /**
     * The community picked in the adapter, matched by uniqueId when rows are drawn; it stays null
     * until a row is tapped, and Next then only shows a prompt.
     */
    private var community: Community? = null
    private lateinit var adapter : CommunityListAdapter
    private lateinit var sessionManager: SessionManager
    private lateinit var parent: CoordinatorLayout
    private var exitMessage = ""
    private var surveyId: Long? = null
    private var projectId: Long? = null
    private var sectionList: ArrayList<SectionModel>? = null
    /**
     * Starts at 1 but is replaced by the intent value in onCreate, which is -1 when the setId
     * extra is absent.
     */
    private var setId: Long = 1
    private var count = 0
    private var surveyFilled = 0
    private var communityType = ""
    private var subSurveyId: Long? = null
    /**
     * Defaults to 0 when the extra is missing; for Couple and Village communities a limit of 0
     * blocks every start, because both counts are at least 0.
     */
    private var surveyLimit = 0
    /**
     * Set on each Next tap and forwarded to SurveyActivity under the "surveyFilled" key.
     */
    private var surveyCount  = 0

    /**
     * All list, refresh and Next setup happens only when the launching intent carries projectId;
     * without it the layout is shown with none of that wiring.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_community)
        parent = findViewById(R.id.parent)
        sessionManager = SessionManager(this)
        communityDao = AppDatabase.getDatabase(this).communityDao()

        setupToolbar()
        intent?.let {
            if(it.hasExtra("projectId")) {
                val communityList = communityDao.getCommunityList()

                // getLongExtra returns -1 for any id extra that is absent, and that -1 is
                // forwarded to the survey unchanged.
                this.projectId = it.getLongExtra("projectId", -1)
                this.setId = it.getLongExtra("setId", -1)
                this.surveyId = it.getLongExtra("surveyId", -1)
                this.locationSwitch = it.getIntExtra("locationSwitch", 0)
                this.subSurveyId = it.getLongExtra("subSurveyId", -1)
                // Both string extras are required; a missing one makes the non-null assertion
                // throw when the screen opens.
                this.exitMessage = it.getStringExtra("surveyExitMessage")!!
                this.communityType = it.getStringExtra("surveyTypeName")!!
                this.surveyLimit = it.getIntExtra(Constants.SURVEY_LIMIT, 0)
                findViewById<RecyclerView>(R.id.community_list).layoutManager = LinearLayoutManager(this)
                adapter = CommunityListAdapter()
                findViewById<RecyclerView>(R.id.community_list).adapter = adapter
                // The spinner is switched off here and again after each list emission in setList.
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
                    setList()
                }
                setList()
                findViewById<Button>(R.id.next).setOnClickListener {
                community?.let {
                    Log.e("Selected  Community ",Gson().toJson(community))
                        // Beneficiaries are counted by uniqueId, while past surveys are counted by
                        // communityId together with subSurveyId.
                        count = communityDao.getBeneficiaryCount(community!!.uniqueId)
                        surveyCount = communityDao.getCountBycommunityIdAndSubSurveyId(community!!.communityId, subSurveyId)
                        surveyFilled = community!!.surveyFilled

                        // A couple needs at least two beneficiaries; with one, the user sees
                        // "Please add couple". Both the counted surveys and the stored
                        // surveyFilled must be below the limit, so with limit 3, surveyCount 2 and
                        // surveyFilled 3 the start is refused.
                        if(community!!.communityType.equals("Couple", true)){
                            if (count < 2) {
                                Snackbar.make(parent, "Please add couple", Snackbar.LENGTH_LONG).show()    }
                            else{
                                if (surveyCount >=surveyLimit) {
                                    Snackbar.make(parent, "crossed survey limit", Snackbar.LENGTH_LONG).show()   }

                                else if(surveyFilled>=surveyLimit){
                                    Snackbar.make(parent, "crossed survey limit", Snackbar.LENGTH_LONG).show()  }
                                else{
                                    startSurvey(community!!)
                                }
                            }
                        }else{
                            // A village needs at least one beneficiary, and then faces the same
                            // two limit checks as a couple.
                            if(community!!.communityType.equals("Village", true)){
                                if(count == 0){
                                    Snackbar.make(parent, "Please add beneficiary", Snackbar.LENGTH_LONG).show()    }
                                else{
                                    if (surveyCount >=surveyLimit) {
                                        Snackbar.make(parent, "crossed survey limit", Snackbar.LENGTH_LONG).show()   }
                                    else if(surveyFilled>=surveyLimit){
                                        Snackbar.make(parent, "crossed survey limit", Snackbar.LENGTH_LONG).show()  }
                                    else{
                                        startSurvey(community!!)
                                    }
                                }
                            }else{
                                // Every other community type starts the survey with no count or
                                // limit check.
                                startSurvey(community!!)
                            }
                        }
                }?: kotlin.run{
                    Snackbar.make(parent, "Please Select Community", Snackbar.LENGTH_LONG).show()    }
                }


            }
        }
    }

    /**
     * Each emission replaces the adapter's lists and clears its selection flags. An empty result
     * shows a prompt but still empties the list.
     */
    private fun setList() {
        communityDao.getCommunityByCommunityType(matchCommunityType(communityType)).observe(this, {

            if (it.size < 1) {
                Snackbar.make(parent, "Please Create Community first ", Snackbar.LENGTH_LONG).show()
            }
            adapter.setCommunities(it)
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        })
    }
    /**
     * Only the beneficiary search item and the SearchView stay visible. Each query change and each
     * submit reruns the adapter filter, and returning false leaves the SearchView's own default
     * handling in place.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.sync_menu, menu)
        menu?.findItem(R.id.action_filter)?.isVisible = false
        menu?.findItem(R.id.upload_files_logs)?.isVisible = false
        menu?.findItem(R.id.menu_sync)?.isVisible = false
        menu?.findItem(R.id.menu_export)?.isVisible = false
        menu?.findItem(R.id.menu_b_search)?.isVisible =true
        val searchManager =
            (getSystemService(Context.SEARCH_SERVICE) as SearchManager)
        val searchView = (menu!!.findItem(R.id.action_search).actionView as SearchView)
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Lets the expanded search field take the whole toolbar width.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // called when the search button is pressed
            override fun onQueryTextSubmit(s: String): Boolean {
                adapter.filter.filter(s)
                return false

            }
            // called when the search text changes
            override fun onQueryTextChange(s: String): Boolean {
                adapter.filter.filter(s)
                return false
            }
        })
        return true
    }


    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = "Select Community"
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Sends the stored survey extras along with the chosen community; finish removes this screen,
     * so going back from the survey skips it.
     */
    private fun startSurvey(community: Community) {
        val i = Intent(this, SurveyActivity::class.java)
        i.putExtra("projectId", this.projectId)
        i.putExtra("surveyId", this.surveyId)
        i.putExtra("subSurveyId", this.subSurveyId)
        i.putExtra("locationSwitch", this.locationSwitch)
        i.putExtra("setId", this.setId)

        i.putExtra("surveyExitMessage", this.exitMessage)
        i.putExtra("community", community)
        i.putExtra("surveyTypeName", communityType)
        // The value sent here is the per-subsurvey count worked out on the last Next tap, not the
        // community's stored surveyFilled.
        i.putExtra("surveyFilled", surveyCount)
        startActivity(i)
        finish()
    }

    /**
     * Checks are tried in order and the first substring hit wins, e.g. "Village Survey" gives
     * "Village", while "Individual Couple" gives "Individual". A name that matches none gives "",
     * which is then used as the query key.
     */
    private fun matchCommunityType(communityType: String): String {
        when {
            communityType.contains("Institution", ignoreCase = true) -> {
                return "Institution"
            }
            communityType.contains("Individual", ignoreCase = true) -> {
                return "Individual"
            }
            communityType.contains("Mohalla", ignoreCase = true) -> {
                return "Mohalla"
            }
            communityType.contains("village", ignoreCase = true) -> {
                return "Village"
            }
            communityType.contains("Couple", ignoreCase = true) -> {
                return "Couple"
            }
            else -> return ""
        }
    }

    /**
     * Up acts as back, and true is returned for every item, including ones with no branch here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }R.id.menu_b_search -> {
            searchBeneficiary()
        }
        }
        return true
    }

    /**
     * Opens beneficiary search on top of this screen without finishing it, so the current
     * selection survives the return.
     */
    private fun searchBeneficiary(){
        val intent = Intent(this, BeneficiarySearchActivity::class.java).apply {
            putExtra("EXTRA_MESSAGE", "message")
        }
        startActivity(intent)
    }
    /**
     * Keeps the full list and a filtered view of it. The checked row is the selected community,
     * matched by uniqueId; the expanded row is tracked by position in the filtered list.
     */
    inner class CommunityListAdapter : RecyclerView.Adapter<CommunityListAdapter.Holder>() , Filterable {
        /**
         * Taken from the first parent in onCreateViewHolder and used later for animations and for
         * launching the beneficiary screen.
         */
        private lateinit var context: Context
        /**
         * Position in filteredList of the one expanded row; null means every row is collapsed.
         */
        private var currentPosition: Int? = null
        private var currentCheckedPosition: Int? = null
        var communityList: List<Community> = arrayListOf()
        var filteredList: List<Community> = arrayListOf()
        private var selectedPosition = 0
        /**
         * Holds one 0/1 flag per row; the row click sets exactly one flag to 1.
         */
        private val selectCheck = ArrayList<Int>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            context = parent.context
            val binding = DataBindingUtil.inflate<ItemSurveyCommunityBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_survey_community, parent, false
            )
            return Holder(binding)
        }

        /**
         * Both lists point to the new data, so any search text in effect is dropped until the
         * query changes again.
         */
        fun setCommunities(communities: List<Community>) {
            this.communityList = communities
            filteredList = communities
            // Resets to one unchecked flag per community. selectCheck is indexed with the same
            // position as filteredList.
            selectCheck.clear()
            for (i in communities){
                selectCheck.add(0)
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return filteredList.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            setupExpandableList(holder, position)
            holder.binding.community = filteredList[position]
            // Without a communityId the row shows the stored surveyFilled. Otherwise it shows the
            // count for this subsurvey, falling back to the stored value when that count is 0, so
            // a count of 0 with surveyFilled 2 shows "Count:2".
            if(filteredList[position].communityId == null){
                val surveyFilledCount = communityDao.getCommunityByUniqueId(filteredList[position].uniqueId).surveyFilled.toString()
                holder.binding.surveyFilled.text = "Count:"+surveyFilledCount
            }
            else{
                val surveyCount = communityDao.getCountBycommunityIdAndSubSurveyId(filteredList[position].communityId, subSurveyId)
                if (surveyCount==0 ) {
                    val surveyFilledCount = communityDao.getCommunityByUniqueId(filteredList[position].uniqueId).surveyFilled.toString()
                    holder.binding.surveyFilled.text = "Count:"+surveyFilledCount
                }
                else{
                    holder.binding.surveyFilled.text ="Count:"+ surveyCount.toString()
                }
            }



            if (filteredList[position].communityImage.isNotEmpty()) {
                Utils.setImageInImageViewWithPlaceHolder(filteredList[position].communityImage,
                        holder.binding.communityImage, R.drawable.ic_placeholder_community)
            } else {
                holder.binding.communityImage.setImageResource(R.drawable.ic_placeholder_community)
            }
            // The count is looked up again when the label is clicked, and the beneficiary list
            // opens only if it is not zero at that moment.
            holder.binding.beneficiaryCount.text = "${communityDao.getBeneficiaryCount(filteredList[position].uniqueId)} Benificienries"
            holder.binding.beneficiaryCount.setOnClickListener {
                val i = Intent(context, CommunityBeneficiaryActivity::class.java)

                if(communityDao.getBeneficiaryCount(filteredList[position].uniqueId)!=0){
                    i.putExtra("uniqueId", filteredList[position].uniqueId)
                    context.startActivity(i)
                }

            }
            // Both branches are needed because recycled holders keep the checked state of the row
            // they showed before. The selected community is matched by uniqueId, so the mark
            // follows it when the list is searched or refreshed.
            if(community != null && filteredList[position].uniqueId == community!!.uniqueId)
                holder.binding.select.isChecked = true
            else
                holder.binding.select.isChecked = false
            // Marks this row's flag, clears the others and stores the row's community in the
            // activity; the full rebind then unchecks the previously chosen row through the
            // uniqueId test above.
            holder.binding.select.setOnClickListener{

                for (s in selectCheck.indices) {
                    if (s == position) {
                        selectCheck[s] = 1
                        community = filteredList[s]
                    } else {
                        selectCheck[s] = 0
                    }
                }
                notifyDataSetChanged()

            }
            holder.binding.select.setOnCheckedChangeListener { buttonView, isChecked ->

            }

        }


        /**
         * Keeps at most one row open. With row 2 open, tapping row 5 sets currentPosition to 5 and
         * rebinds both rows, so 2 collapses and 5 slides down; tapping 5 again sets it to null and
         * collapses it. Any rebind of the open row replays the slide-down animation.
         */
        private fun setupExpandableList(holder: Holder, position: Int) {
            if (currentPosition != null && currentPosition == position) {
                val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down)
                holder.binding.childLayout.visibility = View.VISIBLE
                holder.binding.childLayout.startAnimation(slideDown)
                holder.binding.arrow.setImageResource(R.drawable.ic_up_arrow)
            } else {
                holder.binding.childLayout.visibility = View.GONE
                holder.binding.arrow.setImageResource(R.drawable.down_arrow)
            }
            holder.binding.expandLayout.setOnClickListener {
                if (currentPosition == null || currentPosition != position) {
                    val temp = currentPosition
                    currentPosition = position
                    temp?.let { previousItem ->
                        notifyItemChanged(previousItem)
                    }
                    notifyItemChanged(position)
                } else {
                    currentPosition = null
                    notifyItemChanged(position)
                }
            }
        }

        /**
         * An empty query restores the full list. Otherwise a case-insensitive substring test runs
         * on the name or the type, so "vil" keeps every Village community. The local list inside
         * performFiltering shadows the field, so the adapter's data is only changed in
         * publishResults.
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    val charString = charSequence.toString()
                    val result = if (charString.isEmpty()) {
                        communityList
                    } else {
                        val filteredList = ArrayList<Community>()
                        for (community in communityList) {
                            if(community.communityName.contains(charString, true) ||
                                community.communityType.contains(charString,true))
                                filteredList.add(community)
                        }
                        filteredList
                    }
                    val filterResults = FilterResults()
                    filterResults.values = result
                    return filterResults
                }

                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                    // The filtered list is replaced only here because publishResults runs on the
                    // main thread, and the rows are redrawn from it.
                    filteredList  = filterResults!!.values as List<Community>
                    notifyDataSetChanged()
                }
            }
        }


        /**
         * Keeps the row's data binding so onBindViewHolder can set the community and its views
         * directly.
         */
        inner class Holder(val binding: ItemSurveyCommunityBinding) : RecyclerView.ViewHolder(binding.root)

    }
}
