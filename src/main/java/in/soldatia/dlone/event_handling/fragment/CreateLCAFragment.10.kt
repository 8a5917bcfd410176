package `in`.soldatia.dlone.event_handling.fragment

import android.graphics.Bitmap
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.household.adapter.HouseHoldBlockAdapter
import `in`.soldatia.dlone.household.adapter.HouseHoldVillageAdapter
import `in`.soldatia.dlone.household.storage.AreaDao
import `in`.soldatia.dlone.household.storage.BlockEntity
import `in`.soldatia.dlone.household.storage.CountryEntity
import `in`.soldatia.dlone.household.storage.DistrictEntity
import `in`.soldatia.dlone.household.storage.StateEntity
import `in`.soldatia.dlone.household.storage.VillageEntity
import `in`.soldatia.dlone.network.ProgressListener

class CreateLCAFragment : Fragment(), ProgressListener {

    /**
     * These stay null until the setup chain reaches each level.
     */
    private var countryEntity: CountryEntity? = null
    private var stateEntity: StateEntity? = null
    private var districtEntity: DistrictEntity? = null
    private var blockEntity: BlockEntity? = null
    private var villageEntity: VillageEntity? = null

    private var areaDao: AreaDao? = null

    companion object {
         /**
          * Held in the companion, so it is shared by every instance and outlives any single
          * fragment.
          */
         var mbitmap: Bitmap? = null
        fun newInstance():CreateLCAFragment{
            return CreateLCAFragment()
        }
    }

    // Pre-selects the first country, state and district, then fills the block and village selectors.
    private fun setupCountryList() {
        // areaDao must be assigned before this runs, or the !! throws.
        if (areaDao!!.allCountry.isNotEmpty()) {
            this.countryEntity = areaDao!!.allCountry[0]
            setupStateList(this.countryEntity)

        } else {
            Toast.makeText(requireActivity(), AppController.getLanguageHashMap()["Area_Sync_Error_Message"], Toast.LENGTH_LONG).show()
        }
    }

    private fun setupStateList(countryEntity: CountryEntity?) {
        // An empty state list stops the chain silently: no block or village selector gets an
        // adapter, and no message is shown.
        if (areaDao!!.getStateByCountry(countryEntity!!.id).isNotEmpty()) {
            this.stateEntity = areaDao!!.getStateByCountry(countryEntity.id)[0]
            setupDistrictList(this.stateEntity)

        }
    }

    private fun setupDistrictList(stateEntity: StateEntity?) {
        if (areaDao!!.getDistrictByState(stateEntity!!.id).isNotEmpty()) {
            this.districtEntity = areaDao!!.getDistrictByState(stateEntity.id)[0]
            setupBlockList(this.districtEntity)

        }
    }

    private fun setupBlockList(districtEntity: DistrictEntity?) {
        // requireView() throws if the fragment's view is not created yet, so this chain must run
        // after the view exists.
        if (areaDao!!.getBlockByDistrict(districtEntity!!.id).isNotEmpty()) {
            val adapter = HouseHoldBlockAdapter(areaDao!!.getBlockByDistrict(districtEntity.id), requireActivity(), R.layout.layout_textview)
            requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setAdapter(adapter)
            this.blockEntity = areaDao!!.getBlockByDistrict(districtEntity.id)[0]
            requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setText(this.blockEntity!!.name)
            // Only the village list is filled here; no village is preselected, so villageEntity
            // stays null until the user picks one.
            setVillageList(areaDao!!.getVillageByBlock(blockEntity!!.id))
            requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setOnClickListener { requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).showDropDown() }
            // Picking a block clears the village text and rebuilds the village list for that
            // block.
            requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setOnItemClickListener { parent, view, position, id ->
                blockEntity =  adapter.getItem(position) as BlockEntity
                requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setText(blockEntity!!.name)
                requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setText("")
                setVillageList(areaDao!!.getVillageByBlock(blockEntity!!.id))
            }
        }
    }

    /**
     * Each call replaces the village adapter and both listeners; the item listener reads from this
     * call's adapter, so positions match the list now shown.
     */
    private fun setVillageList(villageList: Array<VillageEntity>) {
        val adapter = HouseHoldVillageAdapter(villageList, requireActivity(), R.layout.layout_textview)
        requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setAdapter(adapter)
        requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setOnClickListener { requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).showDropDown() }
        requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setOnItemClickListener { parent, view, position, id ->
            villageEntity = adapter.getItem(position) as VillageEntity
            requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setText(villageEntity!!.name)
        }
    }

    override fun onStarted() {
    }

}
