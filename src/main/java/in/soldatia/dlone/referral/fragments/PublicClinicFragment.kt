/*
 * Lists the clinics for the other tab in the same way. The clinics and beneficiary ride in the
 * arguments, and the getters re-read them each time they are used. When the view is created, the
 * RecyclerView gets a LinearLayoutManager and a ClinicAdapter built from the application context.
 * The no-clinic message is hidden or shown from the list size.
 */
package `in`.soldatia.dlone.referral.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.referral.adapter.ClinicAdapter
import `in`.soldatia.dlone.referral.models.Clinic

class PublicClinicFragment() : Fragment() {

    // The clinics and the beneficiary travel in the arguments, so a fragment the system recreates
    // through the no-argument constructor has them too.
    constructor(clinicList: List<Clinic>, beneficiaryModel: BeneficiaryModel) : this() {
        arguments = Bundle().apply {
            // The list is wrapped in an ArrayList so that the value passed to putSerializable has
            // a Serializable type.
            putSerializable("clinicList", ArrayList(clinicList))
            putSerializable("beneficiaryModel", beneficiaryModel)
        }
    }

    /**
     * This cast holds only because the constructor stored an ArrayList of Clinic here;
     * requireArguments throws when the fragment has no arguments.
     */
    @Suppress("UNCHECKED_CAST")
    private val clinicList get() = requireArguments().getSerializable("clinicList") as List<Clinic>
    private val beneficiaryModel get() = requireArguments().getSerializable("beneficiaryModel") as BeneficiaryModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clinic_public, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.clinic_list).layoutManager = LinearLayoutManager(activity?.applicationContext)
        val clinicAdapter =
            ClinicAdapter(activity?.applicationContext!!, clinicList, beneficiaryModel)
        requireView().findViewById<RecyclerView>(R.id.clinic_list).adapter = clinicAdapter
        // Any non-empty list hides no_clinic_found; an empty list makes it VISIBLE.
        if (clinicList.size > 0)
            requireView().findViewById<TextView>(R.id.no_clinic_found).visibility = View.GONE
        else requireView().findViewById<TextView>(R.id.no_clinic_found).visibility = View.VISIBLE
    }

}
