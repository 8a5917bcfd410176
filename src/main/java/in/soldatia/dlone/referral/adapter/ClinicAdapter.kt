/*
 * Lists clinics in a RecyclerView, one item_clinic data-binding row per clinic, showing the
 * company name, a joined address and the contact's first and last name. Each row's assign button
 * passes the chosen clinic, and the beneficiary given to the constructor, to
 * ReferralAppointmentActivity. It then finishes the ClinicListActivity that hosts the list, so the
 * adapter has to sit inside that activity.
 */
package `in`.soldatia.dlone.referral.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemClinicBinding
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.referral.activity.ClinicListActivity
import `in`.soldatia.dlone.referral.activity.ReferralAppointmentActivity
import `in`.soldatia.dlone.referral.models.Clinic

class ClinicAdapter(val context: Context, private val clinicList: List<Clinic>, private val beneficiaryModel: BeneficiaryModel) : RecyclerView.Adapter<ClinicAdapter.ClinicHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClinicAdapter.ClinicHolder {
        val binding = DataBindingUtil.inflate<ItemClinicBinding>(LayoutInflater.from(parent.context), R.layout.item_clinic, parent, false)
        return ClinicHolder(binding)
    }

    override fun getItemCount(): Int {
        return clinicList.size
    }
    /**
     * Joins the four address lines in order with no separator, skipping empty parts and the
     * literal text "null". For example "12 Main St", "", "null", "Town" gives "12 Main StTown",
     * and four empty parts give an empty string.
     */
    private fun setAddress(addressOne: String, addressTwo: String, addressThree: String, addressFour: String): String {
        var address = ""

        val builder = StringBuilder("")
        if (addressOne.isNotEmpty() && addressOne!="null") {
            builder.append(addressOne)
        }

        if (addressTwo.isNotEmpty() && addressTwo!="null") {
            builder.append(addressTwo)
        }


        if (addressThree.isNotEmpty() && addressThree!="null" ) {
            builder.append(addressThree)
        }

        if (addressFour.isNotEmpty() && addressFour!="null") {
            builder.append(addressFour)
        }

        address=builder.toString()
        return address
    }


    override fun onBindViewHolder(holder: ClinicAdapter.ClinicHolder, position: Int) {
        val clinic = clinicList[position]
        holder.binding.companyName.text = clinic.companyName
        holder.binding.address.text= setAddress(clinic.addressLineOne,clinic.addressLineTwo,clinic.addressLineThree,clinic.addressLineFour)
        holder.binding.name.text = clinic.firstName+" "+clinic.lastName
        val assign = holder.binding.root.findViewById<Button>(R.id.assign)
        // The clinic is captured for each bind, so the click always uses this row's item. NEW_TASK
        // lets the start succeed when the adapter's context is not an activity. The cast on the
        // following close throws if the button's context is not a ClinicListActivity.
        assign.setOnClickListener() {
            val clinicIntent = Intent(context, ReferralAppointmentActivity::class.java)
            clinicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            clinicIntent.putExtra("clinic", clinic)
            clinicIntent.putExtra("beneficiary", beneficiaryModel)
            context.startActivity(clinicIntent)
            (assign.context as ClinicListActivity).finish()
        }

    }
    inner class ClinicHolder(val binding: ItemClinicBinding) : RecyclerView.ViewHolder(binding.root)
}
