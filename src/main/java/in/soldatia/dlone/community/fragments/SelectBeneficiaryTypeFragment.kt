/*
 * Lets the user choose internal or external beneficiary from a spinner and hands that choice to
 * the host activity. The host must implement OnBeneficiarySelect, or attaching throws. The spinner
 * listener keeps the latest selected text in beneficiaryType. The next button passes it on only
 * when it matches one of the two string resources, ignoring case; otherwise a snackbar shows the
 * localised prompt. Labels come from AppController's language map, not from resources.
 */
package `in`.soldatia.dlone.community.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController

class SelectBeneficiaryTypeFragment : Fragment() {

    companion object {
        fun newInstance(): SelectBeneficiaryTypeFragment {
            return SelectBeneficiaryTypeFragment()
        }
    }

    private lateinit var listener: OnBeneficiarySelect
    /**
     * Until the spinner reports a selection, this empty value fails the check in the next button's
     * handler.
     */
    private var beneficiaryType = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnBeneficiarySelect) {
            listener = context
        } else {
            throw ClassCastException("$context must implement OnBeneficiarySelected.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_select_beneficiary_type_community,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setLabels(view)

        requireView().findViewById<AppCompatSpinner>(R.id.sp_beneficiary_type).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The spinner entries must be Strings, or this cast throws ClassCastException.
                    beneficiaryType =
                        requireView().findViewById<AppCompatSpinner>(R.id.sp_beneficiary_type).selectedItem as String
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        requireView().findViewById<Button>(R.id.next).setOnClickListener {
            // The check compares against string resources, not the language map. A spinner entry
            // therefore passes only if its text equals one of those resources apart from case,
            // e.g. "INTERNAL" matches a resource "Internal".
            if (beneficiaryType.equals(
                    resources.getString(R.string.internal_beneficiary), ignoreCase = true
                )
                || beneficiaryType.equals(
                    resources.getString(R.string.external_beneficiary),
                    ignoreCase = true
                )
            ) {
                listener.onBeneficiarySelect(beneficiaryType)
            } else {
                // If the map lacks "Select_Beneficiary_Type", calling toString on the null lookup
                // shows the text "null".
                Snackbar.make(
                    requireView().findViewById<RelativeLayout>(R.id.parent),
                    AppController.getLanguageHashMap()["Select_Beneficiary_Type"].toString(),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setLabels(view: View) {
        // A missing key passes null to setText, which leaves the TextView empty.
        view.findViewById<TextView>(R.id.heading).text =
            AppController.getLanguageHashMap()["Beneficiary_Type"]
        view.findViewById<TextView>(R.id.beneficiary_text).text =
            AppController.getLanguageHashMap()["Beneficiary_Type"]
        view.findViewById<Button>(R.id.next).text = AppController.getLanguageHashMap()["Continue"]
    }

    interface OnBeneficiarySelect {
        fun onBeneficiarySelect(beneficiaryType: String)
    }
}
