package in.soldatia.dlone.household.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.ArrayList;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface AreaDao {
    /**
     * names of area tables
     */
    String COUNTRY_TABLE = "COUNTRY";
    String STATE_TABLE = "STATE";
    String DISTRICT_TABLE = "DISTRICT";
    String VILLAGE_TABLE = "VILLAGE";
    String PANCHAYAT_TABLE = "PANCHAYAT";
    String BLOCK_TABLE = "BLOCK";

    /**
     * @param countryList
     * insert arraylist of countries in local db
     */
    @Insert(onConflict = REPLACE)
    void insertCountry(ArrayList<CountryEntity> countryList);

    /**
     * @param stateList
     * insert arraylist of states in local db
     */
    @Insert(onConflict = REPLACE)
    void insertState(ArrayList<StateEntity> stateList);

    /**
     * @param districtList
     * insert arraylist of districts in local db
     */
    @Insert(onConflict = REPLACE)
    void insertDistrict(ArrayList<DistrictEntity> districtList);

    /**
     * @param villageList
     * insert arraylist of villages in local db
     */
    @Insert(onConflict = REPLACE)
    void insertVillage(ArrayList<VillageEntity> villageList);

    /**
     * @param panchayatList
     * insert arraylist of panchayats in local db
     */
    @Insert(onConflict = REPLACE)
    void insertPanchayat(ArrayList<PanchayatEntity> panchayatList);

    /**
     * @param blockList
     * insert arraylist of Blocks in local db
     */
    @Insert(onConflict = REPLACE)
    void insertBlock(ArrayList<BlockEntity> blockList);

    /**
     * @return
     * get list of all countries from local db
     */
    @Query("Select * from "+COUNTRY_TABLE)
    CountryEntity[] getAllCountry();

    /**
     * @param countryId
     * @return
     * get list of states of the given country from local db
     */
    @Query("Select * from "+STATE_TABLE+" where countryId=:countryId")
    StateEntity[] getStateByCountry(Long countryId);

    /**
     * @param stateId
     * @return
     * get list of Districts of the given state from local db
     */
    @Query("Select * from "+DISTRICT_TABLE+" where stateId=:stateId")
    DistrictEntity[] getDistrictByState(Long stateId);

    /**
     * @return
     * get list of all Villages from local db
     */
    @Query("Select * from "+VILLAGE_TABLE)
    VillageEntity[] getAllVillage();

    /**
     * @return
     * get list of all States from local db
     */
    @Query("Select * from "+STATE_TABLE)
    StateEntity[] getAllState();

    /**
     * @param districtId
     * @return
     * get list of Blocks of the given district from local db
     */
    @Query("Select * from "+BLOCK_TABLE+" where districtId=:districtId")
    BlockEntity[] getBlockByDistrict(Long districtId);

    /**
     * @param blockId
     * @return
     * get list of panchayats of the given block from local db
     */
    @Query("Select * from "+PANCHAYAT_TABLE+" where blockId=:blockId")
    PanchayatEntity[] getPanchayatByBlock(Long blockId);

    /**
     * @param panchayatId
     * @return
     * get list of villages of the given panchayat from local db
     */
    @Query("Select * from "+VILLAGE_TABLE+" where panchayatId=:panchayatId")
    VillageEntity[] getVillageByPanchayat(Long panchayatId);

    /**
     * @param blockId
     * @return
     * get list of villages of the given block from local db
     */
    @Query("Select * from "+VILLAGE_TABLE+" where blockId=:blockId")
    VillageEntity[] getVillageByBlock(Long blockId);

    /**
     * delete list of all countries inserted in db
     */
    @Query("Delete from "+COUNTRY_TABLE)
    void deleteCountry();

    /**
     * delete list of all states inserted in db
     */
    @Query("Delete from "+STATE_TABLE)
    void deleteState();

    /**
     * delete list of all Districts inserted in db
     */
    @Query("Delete from "+DISTRICT_TABLE)
    void deleteDistrict();

    /**
     * delete list of all Villages inserted in db
     */
    @Query("Delete from "+VILLAGE_TABLE)
    void deleteVillage();

    /**
     * delete list of all panchayats inserted in db
     */
    @Query("Delete from "+PANCHAYAT_TABLE)
    void deletePanchayat();

    /**
     * delete list of all Blocks inserted in db
     */
    @Query("Delete from "+BLOCK_TABLE)
    void deleteBlock();
}
