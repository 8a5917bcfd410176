/*
 * Splits one clinic list into two tabs by vendor type: position 0 builds a PrivateClinicFragment
 * from clinics with vendorTypeId 2, and any other position builds a PublicClinicFragment from
 * those with vendorTypeId 3. getPageTitle uses the same position test, so each tab's title matches
 * its list. Clinics with any other type id appear in neither tab.
 */
package `in`.soldatia.dlone.referral.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.referral.fragments.PrivateClinicFragment
import `in`.soldatia.dlone.referral.fragments.PublicClinicFragment
import `in`.soldatia.dlone.referral.models.Clinic
import java.util.LinkedList

class ViewPagerAdapter (
    private val fragmentManager: FragmentManager,
    private val clinicList: LinkedList<Clinic>,
    private val beneficiaryModel: BeneficiaryModel
) :
    FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            val list = clinicList.filter { it.vendorTypeId == 2L }
            PrivateClinicFragment(list, beneficiaryModel)
        } else {
            val list = clinicList.filter { it.vendorTypeId == 3L }

            PublicClinicFragment(list, beneficiaryModel)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) {
            "Private"
        } else {
            "Public"
        }
    }

    override fun getCount(): Int {
        // This count must stay in step with the two branches in getItem and getPageTitle, since
        // only positions 0 and 1 are ever requested.
        return 2
    }

}
