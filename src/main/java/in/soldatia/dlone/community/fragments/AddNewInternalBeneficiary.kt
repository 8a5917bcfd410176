/*
 * Shows the beneficiaries stored in the local offline database so the user can search them, narrow
 * them through a separate filter screen, pick several, and hand them to the host activity. The
 * host is captured as the listener in onAttach, the arguments are read and the Continue button is
 * wired in onViewCreated, and onResume loads rows and rebuilds the adapter. A filter result
 * arrives in onActivityResult, which refills the shared `list` through copyBeneficiaryList and
 * copyArray and pushes it to the adapter. The isFiltered flag then stops the following onResume
 * from reloading every row. Selections come back from the adapter through onBeneficiarySelect and
 * are turned into Beneficiary objects when Continue is pressed.
 */
package `in`.soldatia.dlone.community.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.NewInternalBeneficiaryAdapter
import `in`.soldatia.dlone.community.models.Beneficiary
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.fragments.WorkforceFilterActivity
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.household.models.HouseHoldModel
import `in`.soldatia.dlone.household.storage.OfflineDataDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.util.Collections

class AddNewInternalBeneficiary : Fragment(),
    NewInternalBeneficiaryAdapter.OnBeneficiarySelect {

    private var a = 0
    /**
     * The host activity, set only when it implements BeneficiarySelection; while it is null,
     * pressing Continue builds the list but delivers it nowhere.
     */
    private var listener: BeneficiarySelection? = null
    private var adapter: NewInternalBeneficiaryAdapter? = null
    private lateinit var offlineDataDao: OfflineDataDao
    /**
     * Working rows behind the adapter. setupBeneficiaryList and copyArray clear and refill it in
     * place. The adapter only gets array copies of it, so later changes reach the screen only
     * through updateList. After the no-value filter path in onActivityResult it is the same object
     * as mainlist.
     */
    private var list = ArrayList<BeneficiaryModel>()
    private var lists = ArrayList<BeneficiaryModel>()
    private var pbar: ProgressBar? = null
    private var textView: TextView? = null
    private var addBeneficiary: FloatingActionButton? = null
    private val mainlist = ArrayList<BeneficiaryModel>()
    /**
     * Latest loaded or filtered snapshot. It must be assigned before setupBeneficiaryList runs,
     * because it is lateinit. onResume replaces it only while isFiltered is false.
     */
    private lateinit var beneficiariesList: Array<BeneficiaryModel>
    /**
     * Set to true when a filter result with a key arrives. Set to false on any other activity
     * result, including a cancelled filter screen, so the next onResume reloads all rows.
     */
    private var isFiltered: Boolean = false
    /**
     * When non-null, every branch of copyBeneficiaryList also restricts its query to this
     * household's id.
     */
    private var houseHoldModel: HouseHoldModel? = null
    private var villageId: Long? = null
    /**
     * Size of the selection last reported by the adapter, shown as the numerator in the count
     * label.
     */
    private var selectedBeneficaryCount: Int = 0
    private var selectedBeneficiaryList = arrayListOf<BeneficiaryModel>()
    private val handler = Handler()
    private lateinit var sessionManager: SessionManager
    private var tempList = arrayListOf<BeneficiaryModel>()
    private var totalBeneficiariesList = arrayListOf<BeneficiaryModel>()
    /**
     * Set only in setupBeneficiaryList, so a filter applied in onActivityResult does not change
     * the denominator of "x/y Selected" until the next onResume rebuilds the adapter.
     */
    private var totalBeneficiaryCount = 0
    /**
     * These three are read from arguments in onViewCreated. If arguments are missing they stay
     * uninitialised, and reading them in setupBeneficiaryList or the Continue handler throws.
     */
    private lateinit var beneficiaryType: String
    private lateinit var communityUniqueId: String
    private lateinit var communityType: String

    companion object {
        /**
         * Returns an instance with no arguments; the keys read in onViewCreated have to be set as
         * arguments before the view is created.
         */
        fun newInstance(): AddNewInternalBeneficiary {
            return AddNewInternalBeneficiary()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken from the attaching context only when it implements the interface;
        // any other host is accepted silently.
        if (context is BeneficiarySelection) {
            listener = context
        }
        offlineDataDao =
            AppDatabase.getDatabase(context).offlineDataDao()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onCreateOptionsMenu is called and the search and filter items appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.new_internal_benefi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button label comes from the app's language map under the key "Continue", so it
        // follows the selected language.
        requireView().findViewById<Button>(R.id.next).text =
            AppController.getLanguageHashMap().get("Continue")
        sessionManager = SessionManager(requireContext())
        offlineDataDao =
            AppDatabase.getDatabase(requireContext()).offlineDataDao()
        // The `!!` calls throw if any of the three string arguments is absent. villageId falls
        // back to 0 when it is not supplied.
        arguments?.let {
            beneficiaryType = it.getString("beneficiaryType")!!
            communityUniqueId = it.getString("uniqueId")!!
            communityType = it.getString("communityType")!!
            villageId = it.getLong("villageId", 0)
        }
        // The progress bar is shown and Continue hidden until onResume has loaded the rows.
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.next).visibility = View.GONE

        // Each selected BeneficiaryModel is copied field by field into a new Beneficiary. Each
        // copy is tagged with the community id and beneficiary type from the arguments, then the
        // whole list goes to the host. The add comes before the last three assignments, but the
        // list holds the same object, so those fields still appear in what is delivered.
        requireView().findViewById<Button>(R.id.next).setOnClickListener {
            Log.e("Selected Beneficiary ", Gson().toJson(selectedBeneficiaryList))
            var beneficiariesToAdd = arrayListOf<Beneficiary>()
            selectedBeneficiaryList.forEach {
                val beneficiaryToreturn = Beneficiary()
                beneficiaryToreturn.customerId = it.customerId
                beneficiaryToreturn.firstName = it.firstName
                beneficiaryToreturn.lastName = it.lastName
                beneficiaryToreturn.mobile = it.mobile
                beneficiaryToreturn.gender = it.gender
                beneficiaryToreturn.householdId = it.houseHoldId
                beneficiariesToAdd.add(beneficiaryToreturn)
                beneficiaryToreturn.uniqueId = it.uniqueId
                beneficiaryToreturn.communityUniqueId = communityUniqueId
                beneficiaryToreturn.typeOfBeneficiary = beneficiaryType
            }
            listener?.onAddBeneficiaries(beneficiariesToAdd)
        }

    }

    override fun onResume() {
        super.onResume()
        if (!isFiltered) {
            // A filter result is handled before this onResume runs, so when isFiltered is true the
            // filtered snapshot in beneficiariesList is kept rather than replaced by every row.
            beneficiariesList = offlineDataDao.getAllBeneficiary()
        }
        // With an empty result, setupBeneficiaryList is skipped, so the adapter is not created or
        // replaced.
        if (beneficiariesList.isNotEmpty())
            setupBeneficiaryList()
        // The spinner is hidden and Continue shown even when no rows were found.
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.next).visibility = View.VISIBLE
    }

    /**
     * Copies the snapshot into `list` and builds a new layout manager and a new adapter on every
     * call. The adapter receives an array copy plus the community type and id. For example, 12
     * stored rows show "12 Beneficiaries are displaying" and give a denominator of 12 for later
     * selection counts.
     */
    private fun setupBeneficiaryList() {
        list.clear()
        list.addAll(beneficiariesList.toList())
        requireView().findViewById<TextView>(R.id.count).text =
            "${list.size} Beneficiaries are displaying"
        val layoutManger: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.beneficiary_list).layoutManager = layoutManger
        adapter =
            NewInternalBeneficiaryAdapter(
                list.toTypedArray(),
                requireContext(),
                communityType,
                communityUniqueId
            )
        totalBeneficiaryCount = list.size
        // Registers this fragment so the adapter reports every selection change to
        // onBeneficiarySelect.
        adapter!!.setBeneficiarySelectListener(this)
        requireView().findViewById<RecyclerView>(R.id.beneficiary_list).adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items already added by the host, then inflates the shared menu and hides the
        // three entries this screen does not use, leaving search and filter.
        menu.clear()
        inflater.inflate(R.menu.sync_menu, menu)
        menu.findItem(R.id.upload_files_logs).setVisible(false)
        menu.findItem(R.id.menu_sync).setVisible(false)
        menu.findItem(R.id.menu_export).setVisible(false)
        menu.findItem(R.id.action_search)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        // Lets the expanded search field take the full toolbar width instead of its default cap.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering already happens as text changes.
                return false
            }

            // Every keystroke is passed to the adapter's Filter. Before setupBeneficiaryList has
            // created the adapter, keystrokes are ignored.
            override fun onQueryTextChange(newText: String): Boolean {
                adapter?.filter?.filter(newText)
                return false
            }


        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Acts only on a successful result from the filter screen. Any other result code or request
     * code drops to the else branch and clears isFiltered. A successful result with a null intent
     * throws at `data!!`.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.WORKFORCE_FILTER) {
            val filterInputKey = data!!.getStringExtra("filterInputKey")
            // With no filter key, nothing is changed and isFiltered keeps its previous value.
            if (filterInputKey != null) {
                isFiltered = true

                val filterInputValue = data.getStringExtra("filterInputValue")
                val createdBy = data.getStringExtra("createdBySelected")
                Log.e("Filter Data ", "$filterInputKey $filterInputValue Created By: $createdBy")
                // Null values become empty strings so the comparisons in copyBeneficiaryList work.
                // For example, key "stateId" with value "3,7" becomes the array ["3","7"] and goes
                // to getBeneficiaryByStateId.
                if (createdBy != null || filterInputValue != null) {
                    copyBeneficiaryList(createdBy ?: "", filterInputKey, filterInputValue ?: "")
                } else {
                    // With a key but neither a value nor a creator, every row is reloaded. This
                    // happens only once an adapter exists, and afterwards `list` points at
                    // mainlist.
                    if (adapter != null) {
                        mainlist.clear()
                        mainlist.addAll(offlineDataDao.getAllBeneficiary())
                        requireView().findViewById<TextView>(R.id.count).text =
                            "${mainlist.size} Beneficiaries are displaying"

                        beneficiariesList = mainlist.toTypedArray()
                        list = mainlist

                    }
                }
                // Pushes the new rows into the existing adapter and stores them as the snapshot,
                // so the next onResume rebuilds the adapter from the filtered rows.
                if (adapter != null) {
                    requireView().findViewById<TextView>(R.id.count).text =
                        "${list.size} Beneficiaries are displaying"
                    adapter!!.updateList(list.toTypedArray())
                    adapter!!.notifyDataSetChanged()
                    beneficiariesList = list.toTypedArray()

                }

            }
        } else {
            isFiltered = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the filter screen, tagged with this class's simple name under "from". The answer
        // comes back through onActivityResult with request code WORKFORCE_FILTER.
        if (item.itemId == R.id.action_filter) {
            val intent = Intent(requireContext(), WorkforceFilterActivity::class.java)
            intent.putExtra("from", AddNewInternalBeneficiary::class.java.simpleName)
            startActivityForResult(intent, Constants.WORKFORCE_FILTER)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The first matching branch wins, and the location keys are tested before createdBy. So key
     * "blockId" with createdBy "Me" runs only the block query. Keys and creator values are
     * compared case-insensitively. Values are split on commas, so an empty value becomes a
     * one-element array holding an empty string.
     */
    private fun copyBeneficiaryList(createdBy: String, filterInputKey: String, filterInputValue: String) {
        when {
            filterInputKey.equals("countryId", true) -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary = offlineDataDao.getBeneficiaryByCountryIdAndHHLocalId(
                        filterInputValue.split(",").toTypedArray(),
                        houseHoldModel!!.getId()
                    )
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByCountryId(filterInputValue.split(",").toTypedArray())
                    copyArray(filteredBeneficiary)
                }
            }
            filterInputKey.equals("stateId", true) -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary = offlineDataDao.getBeneficiaryByStateIdAndHHLocalId(
                        filterInputValue.split(",").toTypedArray(),
                        houseHoldModel!!.getId()
                    )
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByStateId(filterInputValue.split(",").toTypedArray())
                    copyArray(filteredBeneficiary)
                }
            }
            filterInputKey.equals("districtId", true) -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByDistrictIdAndHHLocalId(
                            filterInputValue.split(",")
                                .toTypedArray(), houseHoldModel!!.getId()
                        )
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByDistrictId(filterInputValue.split(",").toTypedArray())
                    copyArray(filteredBeneficiary)
                }
            }
            filterInputKey.equals("blockId", true) -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary = offlineDataDao.getBeneficiaryByBlockIdAndHHLocalId(
                        filterInputValue.split(",").toTypedArray(), houseHoldModel!!.getId()
                    )
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByBlockId(filterInputValue.split(",").toTypedArray())
                    copyArray(filteredBeneficiary)
                }
            }

            filterInputKey.equals("panchayatId", true) -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByPanchayatIdAndHHLocalId(
                            filterInputValue.split(",")
                                .toTypedArray(), houseHoldModel!!.getId()
                        )
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByPanchayatId(filterInputValue.split(",").toTypedArray())
                    copyArray(filteredBeneficiary)
                }
            }
            filterInputKey.equals("villageId", true) -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary = offlineDataDao.getBeneficiaryByVillageIdAndHHLocalId(
                        filterInputValue.split(",").toTypedArray(), houseHoldModel!!.getId()
                    )
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByVillageId(filterInputValue.split(",").toTypedArray())
                    copyArray(filteredBeneficiary)
                }
            }
            // The creator branches pass the session's user id as a string. The `!!` throws when no
            // user id is stored.
            createdBy.equals("Me", true) -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryCreatedByMeAndHHLocalId(
                            sessionManager.getUserId()!!.toString(),
                            houseHoldModel!!.getId()
                        )
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryCreatedByMe(sessionManager.getUserId()!!.toString())
                    copyArray(filteredBeneficiary)
                }
            }
            createdBy.equals("Others", true) -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryCreatedByOthersAndHHLocalId(
                            sessionManager.getUserId()!!.toString(),
                            houseHoldModel!!.getId()
                        )
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryCreatedByOthers(sessionManager.getUserId()!!.toString())
                    copyArray(filteredBeneficiary)
                }
            }
            else -> {
                if (houseHoldModel != null) {
                    val filteredBeneficiary =
                        offlineDataDao.getBeneficiaryByHHLocalId(houseHoldModel!!.getId())
                    copyArray(filteredBeneficiary)
                } else {
                    val filteredBeneficiary = offlineDataDao.getAllBeneficiary()
                    copyArray(filteredBeneficiary)
                }
            }
        }
    }

    /**
     * Replaces the contents of `list` in place and leaves the adapter alone; onActivityResult
     * pushes the result to it afterwards. When `list` is the same object as mainlist, clearing it
     * empties both.
     */
    private fun copyArray(allBeneficiary: Array<BeneficiaryModel>) {
        list.clear()
        Log.e("Filtered Size ", allBeneficiary.size.toString())
        Collections.addAll(
            list,
            *allBeneficiary
        )
    }

    /**
     * The received list replaces the stored selection rather than being merged with it. For
     * example, picking 3 of 12 rows shows "3/12 Selected".
     */
    override fun onBeneficiarySelect(beneficiaries: ArrayList<BeneficiaryModel>) {
        selectedBeneficaryCount = beneficiaries.size
        requireView().findViewById<TextView>(R.id.count).text =
            "${selectedBeneficaryCount}/$totalBeneficiaryCount Selected"
        selectedBeneficiaryList = beneficiaries
    }

    /**
     * Implemented by the host activity to receive the chosen beneficiaries when Continue is
     * pressed.
     */
    interface BeneficiarySelection {
        fun onAddBeneficiaries(beneficiaryToAdd: ArrayList<Beneficiary>)
    }
}
