/*
 * Lists the beneficiaries returned by getAllBeneficiary so the user can pick them for a community.
 * onCreateView reads the community id and type from the arguments and loads the beneficiaries
 * through OfflineDataDao. onViewCreated then builds the adapter, but only when that load returned
 * rows. The adapter receives the rows together with the community type and id, and it reports
 * picks back through this fragment as its OnBeneficiarySelect listener.
 */
package `in`.soldatia.dlone.community.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.NewInternalBeneficiaryAdapter
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.household.models.HouseHoldModel
import `in`.soldatia.dlone.household.storage.OfflineDataDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

class NewInternalBeneficiaryList : Fragment(), NewInternalBeneficiaryAdapter.OnBeneficiarySelect {
    private var addBeneficiary: FloatingActionButton? = null
    private var list = ArrayList<BeneficiaryModel>()
    private var  beneficiaryCount = 0

    private var textView: TextView? = null
    private var lists= ArrayList<BeneficiaryModel>()
    private var isFiltered: Boolean = false

    private var adapter: NewInternalBeneficiaryAdapter? = null
    /**
     * This is assigned only in onCreateView, while isFiltered is false, which is its starting
     * value. onViewCreated reads it, so reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var beneficiariesList: Array<BeneficiaryModel>
    private var houseHoldModel: HouseHoldModel? = null
    private var villageId: Long? = null
    private lateinit var communityUniqueId: String
    private lateinit var communityType: String
    private var beneficiaryType: String? = null

    private var totalBeneficiaryCount = 0
    private var selectedBeneficaryCount = 0
    private val mainlist = ArrayList<BeneficiaryModel>()
    private var pbar: ProgressBar? = null

    private var listener: AddNewInternalBeneficiary.BeneficiarySelection? = null
    private var selectedBeneficiaryList = ArrayList<BeneficiaryModel>()
    private lateinit var sessionManager: SessionManager
    private lateinit var offlineDataDao: OfflineDataDao
    private val handler = Handler()
    private var tempList = ArrayList<BeneficiaryModel>()
    private var totalBeneficiariesList = ArrayList<BeneficiaryModel>()

    companion object {
        fun newInstance(): NewInternalBeneficiaryList {
            return NewInternalBeneficiaryList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)

        sessionManager = SessionManager(requireContext())

        offlineDataDao = AppDatabase.getDatabase(context).offlineDataDao()
        // The community comes in the arguments, under the keys AddNewInternalBeneficiary reads.
        arguments?.let {
            // A missing key makes the !! throw NullPointerException. With no arguments at all,
            // both lateinit fields stay unset, and setupBeneficiaryList fails when it hands them
            // to the adapter.
            communityUniqueId = it.getString("uniqueId")!!
            communityType = it.getString("communityType")!!
        }

        if (!isFiltered) {
            beneficiariesList = offlineDataDao.getAllBeneficiary()
        }
        return inflater.inflate(R.layout.new_internal_benefi, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        // When the load returns nothing, no adapter is attached, so the RecyclerView stays blank
        // while the next button is still shown.
        if (beneficiariesList.isNotEmpty()) {
            setupBeneficiaryList()
        }
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.next).visibility = View.VISIBLE

    }


    private fun setupBeneficiaryList() {
        list.apply {
            // The list is cleared before it is refilled, so a second call does not duplicate the
            // rows.
            list.clear()
            addAll(beneficiariesList)
        }

        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.beneficiary_lists).layoutManager = layoutManager
        // The adapter gets an array copied from list at this moment, so later changes to list do
        // not reach it.
        adapter = NewInternalBeneficiaryAdapter(list.toTypedArray(), context, communityType, communityUniqueId).apply {
            totalBeneficiaryCount = list.size
            setBeneficiarySelectListener(this@NewInternalBeneficiaryList)
        }
        requireView().findViewById<RecyclerView>(R.id.beneficiary_lists).adapter = adapter

    }

    override fun onBeneficiarySelect(selectedBeneficiary: java.util.ArrayList<BeneficiaryModel>) {

    }


}
