/*
 * Collects a from date, an optional to date and an optional search key in a bottom sheet, then
 * reports them through LocalBroadcastManager broadcasts instead of a direct callback. The
 * "invoiceFilter" argument selects the mode: in that mode the search field is hidden and the
 * invoice-specific broadcast actions are used. Both date fields share one DatePickerDialog
 * listener. For this reason each field's click handler must set myCalendar and selectedDate before
 * the dialog opens, so that updateLabel knows which field to fill. Pressing search checks that a
 * from date is present, substitutes a default to date when needed, and broadcasts the result.
 */
package `in`.soldatia.dlone.cdo_collection.fragments

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CollectionHistoryFilter : BottomSheetDialogFragment() {
    /**
     * A bundle without the key gives false, but with no arguments bundle at all this becomes null,
     * and the !! reads below would then throw.
     */
    private var isInvoiceFilter: Boolean? = false

    /**
     * Both fields are assigned only in the date-field click handlers, so updateLabel may run only
     * after one of those handlers has run.
     */
    private lateinit var myCalendar: Calendar
    private lateinit var selectedDate: EditText

    /**
     * The month arrives 0-based, which is the same convention Calendar.MONTH uses, so it is stored
     * unchanged.
     */
    val datePicker =
        DatePickerDialog.OnDateSetListener { picker, year, month, day ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = month
            myCalendar[Calendar.DAY_OF_MONTH] = day
            updateLabel()
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The mode is read before inflation so that onViewCreated can use it.
        isInvoiceFilter = arguments?.getBoolean("invoiceFilter")
        return inflater.inflate(R.layout.filter_collection_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val close = view.findViewById<ImageView>(R.id.close)


        // In invoice mode the search key field is hidden, and its value is also left out of the
        // invoice broadcast.
        requireView().findViewById<TextInputEditText>(R.id.search_key).visibility =
            if (isInvoiceFilter!!) {
                View.GONE
            } else {
                View.VISIBLE
            }

        close.setOnClickListener {
            // Closing is only requested by broadcast; this handler does not dismiss the sheet
            // itself.
            if(isInvoiceFilter!!){
                LocalBroadcastManager.getInstance(requireActivity())
                    .sendBroadcast(Intent("invoiceCloseSheet"))
            }else{
                LocalBroadcastManager.getInstance(requireActivity())
                    .sendBroadcast(Intent("closeSheet"))
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.from_date).setOnClickListener {
            // A fresh Calendar on each tap makes the dialog open on today's date rather than on
            // the last date picked.
            myCalendar = Calendar.getInstance()
            selectedDate = requireView().findViewById(R.id.from_date)
            DatePickerDialog(
                requireActivity(), datePicker,
                myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            ).show()
        }

        requireView().findViewById<TextInputEditText>(R.id.to_date).setOnClickListener {
            myCalendar = Calendar.getInstance()
            selectedDate = requireView().findViewById(R.id.to_date)
            DatePickerDialog(
                requireActivity(), datePicker,
                myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            ).show()
        }

        requireView().findViewById<Button>(R.id.search_customer).setOnClickListener {
            // Only the from date is required. When it is empty, the error is shown on its
            // TextInputLayout and nothing is broadcast.
            if (requireView().findViewById<TextInputEditText>(R.id.from_date).text!!.isEmpty()) {
                requireView().findViewById<TextInputLayout>(R.id.from_date_text).error =
                    "From Date Cannot be Empty"
            } else {
                val fromDateSelected =
                    requireView().findViewById<TextInputEditText>(R.id.from_date).text.toString()
                // An empty to date falls back to Utils.getCurrentMonthDate().
                val toDateSelected =
                    if (requireView().findViewById<TextInputEditText>(R.id.to_date).text!!.isEmpty()) {
                        Utils.getCurrentMonthDate()
                    } else {
                        requireView().findViewById<TextInputEditText>(R.id.to_date).text.toString()
                    }

                // A blank search key is sent as an empty string rather than being omitted.
                val searchKey =
                    if (requireView().findViewById<TextInputEditText>(R.id.search_key).text!!.isEmpty()) {
                        ""
                    } else {
                        requireView().findViewById<TextInputEditText>(R.id.search_key).text.toString()
                    }

                // Receivers must use these exact extra keys: "from" and "toDate", plus "seachKey"
                // in the non-invoice broadcast.
                if(isInvoiceFilter!!){
                    val intent = Intent("invoiceFilter")
                    intent.putExtra("from", fromDateSelected)
                    intent.putExtra("toDate", toDateSelected)
                    LocalBroadcastManager.getInstance(requireActivity())
                        .sendBroadcast(intent)
                }else{
                    val intent = Intent("")
                    intent.putExtra("from", fromDateSelected)
                    intent.putExtra("toDate", toDateSelected)
                    intent.putExtra("seachKey", searchKey)
                    LocalBroadcastManager.getInstance(requireActivity())
                        .sendBroadcast(intent)

                }
            }

        }

    }

    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale, giving zero-padded
     * year-month-day text that matches what the search handler forwards.
     */
    private fun updateLabel() {
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)

        // The id of selectedDate decides which field receives the text. Any other id would leave
        // both fields unchanged.
        when (selectedDate.id) {
            R.id.from_date -> requireView().findViewById<TextInputEditText>(R.id.from_date)
                .setText(sdf.format(myCalendar.time))
            R.id.to_date -> requireView().findViewById<TextInputEditText>(R.id.to_date)
                .setText(sdf.format(myCalendar.time))
        }
    }
}
