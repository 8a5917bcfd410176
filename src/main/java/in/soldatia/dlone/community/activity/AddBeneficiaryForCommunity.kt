/*
 * Adds beneficiaries to one community, identified by the extras it is started with. onCreate reads
 * the community id, type and village id, then shows a fragment where the user picks a beneficiary
 * type. Choosing external opens a form fragment pre-filled with the community id. Choosing
 * internal launches BeneficiaryListActivityNew, with this activity registered as its listener.
 * Both paths end in onBeneficiaryAdd or onAddBeneficiaries, which write through CommunityDao, call
 * Utils.createCommunity and close the activity. Activity results are forwarded to whichever
 * fragment is expected to be waiting for them.
 */
package `in`.soldatia.dlone.community.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.fragments.AddBeneficiaryForCommunityFragment
import `in`.soldatia.dlone.community.fragments.AddNewInternalBeneficiary
import `in`.soldatia.dlone.community.fragments.SelectBeneficiaryTypeFragment
import `in`.soldatia.dlone.community.models.Beneficiary
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.survey.storage.Utils

class AddBeneficiaryForCommunity : AppCompatActivity(),
    SelectBeneficiaryTypeFragment.OnBeneficiarySelect,
    AddBeneficiaryForCommunityFragment.OnBeneficiaryAdd,
    AddNewInternalBeneficiary.BeneficiarySelection,
    BeneficiaryListActivityNew.BeneficiarySelection {

    //Activity level Variables
    private lateinit var fragment: AddBeneficiaryForCommunityFragment
    /**
     * When non-null, this fragment takes forwarded activity results and non-home menu clicks ahead
     * of the form fragment.
     */
    private var newinternalBeneficiaryFragment: AddNewInternalBeneficiary? = null
    private lateinit var communityDao: CommunityDao
    /**
     * Copied from the launching intent in onCreate and handed on, either to the new Beneficiary or
     * to the internal list activity.
     */
    private var communityUniqueId: String? = null
    private var communityType: String? = null
    private var villageId: Long? = null

    /**
     * Overriding onCreate function
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_beneficiary_community)
        communityDao = AppDatabase.getDatabase(this).communityDao()
        setupToolbar()

        communityUniqueId = intent.getStringExtra("uniqueId")
        communityType = intent.getStringExtra("communityType")
        // getLongExtra falls back to 0 when the extra is absent, so villageId is never null after
        // this; the !! in onBeneficiarySelect relies on that.
        villageId = intent.getLongExtra("villageId", 0)

        // Only on first creation: after recreation the fragment manager restores the current
        // fragment, and adding again would put a second one in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.container,
                SelectBeneficiaryTypeFragment.newInstance(),
                SelectBeneficiaryTypeFragment::class.java.simpleName
            )
                    .commit()
        }
    }

    override fun onBeneficiarySelect(beneficiaryType: String) {
        // Both checks ignore case; a type matching neither string does nothing.
        if (beneficiaryType.equals(resources.getString(R.string.external_beneficiary), true)) {
            // Couple communities may only take internal beneficiaries, so external is refused with
            // a toast and no screen change.
            if (communityType.equals("Couple", true)) {
                Toast.makeText(
                    this,
                    "Please select only internal beneficiary for couple ",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val beneficiary = Beneficiary()
                // Throws if the activity was started without a "uniqueId" extra.
                beneficiary.communityUniqueId = communityUniqueId!!
                beneficiary.typeOfBeneficiary = beneficiaryType
                val bundle = Bundle()
                bundle.putSerializable("beneficiary", beneficiary)
                // onActivityResult finds the form again by this tag, also after the activity is
                // recreated.
                fragment = AddBeneficiaryForCommunityFragment.newInstance()
                fragment.arguments = bundle
                // Added to the back stack so that Back returns to the type selection instead of
                // closing the activity.
                supportFragmentManager.beginTransaction().replace(
                    R.id.container,
                    fragment,
                    AddBeneficiaryForCommunityFragment::class.java.simpleName
                ).addToBackStack(null)
                        .commit()
            }

        } else if (beneficiaryType.equals(resources.getString(R.string.internal_beneficiary), true)) {
            val intent = Intent(this, BeneficiaryListActivityNew::class.java)
            intent.putExtra("beneficiaryType", beneficiaryType)
            intent.putExtra("uniqueId", communityUniqueId)
            intent.putExtra("communityType", communityType)
            intent.putExtra("villageId", villageId!!)
            // The listener is set statically before launch, so the list activity can call
            // onAddBeneficiaries on this instance.
            BeneficiaryListActivityNew.setListener(this)
            startActivity(intent)
        }
    }

    /**
     * Function Define to setup Tool Bar
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = AppController.getLanguageHashMap().get("Add_Beneficiary")
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Forwards activity results to the active fragment
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The internal fragment wins when set; otherwise the form is looked up by the same tag it
        // was added under, which also works after recreation.
        if (newinternalBeneficiaryFragment != null) {
            newinternalBeneficiaryFragment!!.onActivityResult(requestCode, resultCode, data)
        } else {
            supportFragmentManager.findFragmentByTag(AddBeneficiaryForCommunityFragment::class.java.simpleName)
                ?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Saves the single beneficiary, runs Utils.createCommunity and closes, so the list screen
     * beneath sees the new row.
     */
    override fun onBeneficiaryAdd(beneficiary: Beneficiary) {
        Log.e("Beneficiary Object ", Gson().toJson(beneficiary))
        communityDao.insertBeneficiaryInCommunity(beneficiary)
        Utils.createCommunity(this)
        finish()
    }

    override fun onAddBeneficiaries(beneficiaryToAdd: ArrayList<Beneficiary>) {

        // The list is passed through Utils.getBeneficiary before insert, while the log below shows
        // the list as received.
        val beneficiary: ArrayList<Beneficiary> = Utils.getBeneficiary(beneficiaryToAdd)
        communityDao.insertMultipleBeneficiariesInCommunity(beneficiary)
        Log.e("Beneficiary Object ", Gson().toJson(beneficiaryToAdd))
        Utils.createCommunity(this)
        finish()
    }

    /**
     * Function Override to Handle toolbar menu click
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled; non-home items go to the internal fragment only when
        // it exists.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else {
            newinternalBeneficiaryFragment?.onOptionsItemSelected(item)
        }
        return true
    }

}
