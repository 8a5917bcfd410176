/*
 * Shows the community types stored in the local database in a spinner and reports the chosen one
 * to the host activity through CommunitySelected. onAttach checks that the host implements the
 * interface, sets the activity title and opens CommunityDao. That order makes the DAO ready when
 * onViewCreated reads all the types and wraps them in CommunityTypeAdapter. The next button passes
 * on the spinner's current item.
 */
package `in`.soldatia.dlone.community.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.CommunityTypeAdapter
import `in`.soldatia.dlone.community.models.CommunityType
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

class SelectCommunityFragment : Fragment() {

    companion object {
        fun newInstance(): SelectCommunityFragment {
            return SelectCommunityFragment()
        }
    }

    private lateinit var listener: CommunitySelected
    private lateinit var communtyDao: CommunityDao

    interface CommunitySelected {
        fun onCommunitySelected(communityType: CommunityType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is CommunitySelected) {
            listener = context
            // The title is fixed text rather than an entry from the language map used for the
            // other labels.
            activity?.title = "Community"
            communtyDao = AppDatabase.getDatabase(context).communityDao()
        } else {
            throw ClassCastException("$context must implement CommunitySelected.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLabels(view)
        // The types are read again each time the view is created, so returning to this fragment
        // shows the current stored set.
        val communityTypes = communtyDao.getAllCommunityTypes()
        requireView().findViewById<Spinner>(R.id.sp_communityTypes).adapter =
            CommunityTypeAdapter(communityTypes)
        requireView().findViewById<Button>(R.id.next)
            .setOnClickListener {
                // If no community types are stored, the spinner has no selected item, and nothing
                // is reported.
                (requireView().findViewById<Spinner>(R.id.sp_communityTypes).selectedItem as? CommunityType)?.let { listener.onCommunitySelected(it) }
            }
    }

    private fun setLabels(view: View) {
        view.findViewById<TextView>(R.id.heading).text = AppController.getLanguageHashMap()["Community_Type"]
        view.findViewById<TextView>(R.id.community_text).text =
            AppController.getLanguageHashMap()["Community_Type"]
        // Unlike the two labels above, toString turns a missing "Continue" entry into the text
        // "null" instead of an empty label.
        view.findViewById<Button>(R.id.next).text =
            AppController.getLanguageHashMap()["Continue"].toString()
    }
}
