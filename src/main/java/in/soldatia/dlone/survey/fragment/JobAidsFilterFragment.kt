/*
 * A bottom sheet that reports the user's choices through local broadcasts, not callbacks. Apply
 * joins the codes of the checked boxes, always in the order GN, p0, p1, into one comma-separated
 * string and sends it as the "filterInputValue" extra. Close sends a different action with no
 * data. Receivers must register for these exact action strings.
 */
package `in`.soldatia.dlone.survey.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import `in`.soldatia.dlone.R

class JobAidsFilterFragment : BottomSheetDialogFragment() {
    companion object {
        fun newInstance() = JobAidsFilterFragment()
    }

    private var isFiltered:Boolean=false
    /**
     * The last applied value, overwritten on every apply.
     */
    private var filteredValue: String = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_job_aids_filter, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val generalCheckBox = view.findViewById<CheckBox>(R.id.general)
        val p0CheckBox = view.findViewById<CheckBox>(R.id.p0)
        val p1CheckBox = view.findViewById<CheckBox>(R.id.p1)
        val closeButton = view.findViewById<Button>(R.id.close)
        val applyButton = view.findViewById<Button>(R.id.apply)

        // This listener does not dismiss the sheet itself.
        closeButton.setOnClickListener {
            val intent = Intent("clodeFilter")
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        }

        applyButton.setOnClickListener {
            // Example: with general and p1 checked, the builder holds "GN,p1," and is trimmed to
            // "GN,p1".
            val builder = StringBuilder("")
            if (generalCheckBox.isChecked) {
                builder.append("GN,")
            }
            if (p0CheckBox.isChecked) {
                builder.append("p0,")
            }
            if (p1CheckBox.isChecked) {
                builder.append("p1,")
            }

            // Each checked box adds at least three characters, so this is false only when nothing
            // is checked.
            if (builder.toString().length > 1) {
                // drop the trailing comma
                filteredValue=builder.toString().substring(0,builder.toString().length-1)
                Log.e("Filtered Value ",filteredValue)
            } else {
                // Resetting keeps an earlier selection from being sent again.
                filteredValue = ""
            }

            // The broadcast is sent even when nothing is checked, carrying an empty string.
            val intent = Intent("applu=yFilter")
            intent.putExtra("filterInputValue", filteredValue)
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)


        }

    }


}
