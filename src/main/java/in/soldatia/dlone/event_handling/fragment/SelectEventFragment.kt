/*
 * Shows a spinner of event types read from the local database and hands the chosen type to the
 * host activity when Next is pressed. The host must implement EventSelected, which onAttach checks
 * before any view exists. onViewCreated then builds the session manager, DAO, labels and adapter
 * in that order.
 */
package `in`.soldatia.dlone.event_handling.fragment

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
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.event_handling.adapter.EventTypeAdapter
import `in`.soldatia.dlone.event_handling.model.EventType
import `in`.soldatia.dlone.event_handling.storage.EventDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

class SelectEventFragment : Fragment() {
    private lateinit var eventDao: EventDao

    private lateinit var sessionManager: SessionManager

    private lateinit var listener: EventSelected

    interface EventSelected {
        fun onEventSelected(eventType: EventType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing fast here keeps the lateinit listener from being read uninitialised in the Next
        // click handler.
        if (context is EventSelected) {
            listener = context
        } else {
            throw ClassCastException(
                "$context must implement EventSelected."
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sessionManager = SessionManager(requireActivity())
        val db = AppDatabase.getDatabase(requireActivity())
        eventDao = db.eventDao()

        setLabels(view)
        // The list is loaded once per view creation. EventTypeAdapter's getItem returns the
        // EventType itself, which the click handler below casts back.
        val adapter = EventTypeAdapter(eventDao.getAllEventTypes())
        requireView().findViewById<Spinner>(R.id.sp_communityTypes).adapter = adapter

        requireView().findViewById<Button>(R.id.next).setOnClickListener {

            // The safe cast gives null when nothing is selected, for example with an empty list,
            // so the click is ignored instead of throwing.
            val selected = requireView().findViewById<Spinner>(R.id.sp_communityTypes).selectedItem as? EventType
                ?: return@setOnClickListener
            listener.onEventSelected(selected)

        }

    }

    private fun setLabels(view: View) {
        view.findViewById<TextView>(R.id.heading).text = AppController.languageHashMap["Event_Type"]
        view.findViewById<TextView>(R.id.community_text).text = AppController.languageHashMap["Event_Type"]
        // A missing key in languageHashMap shows as the word null on the button because of the
        // string template.
        view.findViewById<Button>(R.id.next).text = "${AppController.languageHashMap["Continue"]}"
    }

    companion object {
        fun newInstance() =
            SelectEventFragment()
    }
}
