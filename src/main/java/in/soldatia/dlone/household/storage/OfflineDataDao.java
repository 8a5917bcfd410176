/*
 * Room data-access interface over the local tables for households, their beneficiaries and
 * downloaded reference lists (sets, languages, relations, document types, group and navigation
 * modules). Room generates the implementation, so each method's SQL or annotation fixes its
 * behaviour, and every method runs synchronously except the LiveData beneficiary list. A
 * beneficiary points at its household in two ways: householdLocalId for the local row and
 * beneficiaryHouseHoldID for the server id. Callers must pick the query that matches the id they
 * hold. Single inserts skip rows whose key already exists, while list inserts overwrite them.
 */
package in.soldatia.dlone.household.storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.models.DocumentType;
import in.soldatia.dlone.models.Group;
import in.soldatia.dlone.models.Language;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.models.Relation;
import in.soldatia.dlone.models.SetId;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface OfflineDataDao {

    String SET_TABLE = "SET_ID";
    String LANGUAGE_TABLE = "LANGUAGE";
    String RELATION_TABLE = "RELATION_TYPE";
    String DOCUMENT_TABLE = "DOCUMENT_TYPE";
    String GROUP_MODULES_TABLE = "GROUP_MODULES_TABLE";
    String NAVIGATION_TABLE = "NAVIGATION_MODULES";
    String BENEFICIARY_TABLE = "BENEFICIARY";
    String HOUSE_HOLD_TABLE = "HOUSE_HOLD";

    /**
     * With IGNORE, an insert whose primary or unique key already exists leaves the stored row
     * untouched and returns -1 instead of the new rowid. Callers can use this to tell a fresh
     * insert from a skipped one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Long insertBeneficiary(BeneficiaryModel beneficiaryModel);

    /**
     * Same IGNORE rule as insertBeneficiary: the Long is the new rowid, or -1 when an existing
     * household blocked the insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Long insertNewHouseHold(HouseHoldModel houseHoldModel);

    /**
     * REPLACE deletes any row with a clashing key and inserts the new one, so a bulk write
     * overwrites whatever was stored locally for matching rows. Room writes the whole list in one
     * transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllBeneficiary(List<BeneficiaryModel> datas);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHouseHold(List<HouseHoldModel> houseHoldModelList);

    /**
     * Returns every row with no ordering; Room yields an empty array, not null, when the table is
     * empty.
     */
    @Query("SELECT * FROM " + BENEFICIARY_TABLE)
    BeneficiaryModel[] getAllBeneficiary();

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE)
    HouseHoldModel[] getAllHouseHold();

    /**
     * This filters on beneficiaryHouseHoldID (the server id). The HHLocalId queries below use
     * householdLocalId, so the lookups are not interchangeable.
     */
    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE beneficiaryHouseHoldID =:hhServerId")
    BeneficiaryModel[] getBeneficiaryByHHId(Long hhServerId);

    /**
     * Single-object return: Room gives null when no row has this localId, so callers must check
     * before use.
     */
    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE localId =:localId")
    HouseHoldModel getHouseHoldByLocalId(Long localId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE localId =:localId")
    BeneficiaryModel getBeneficiaryByLocalId(Long localId);

    /**
     * Local-id counterpart of getBeneficiaryByHHId; use it when holding the household's local row
     * id.
     */
    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getBeneficiaryByHHLocalId(Long houseHoldLocalId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE uniqueId =:uniqueId")
    HouseHoldModel getHouseHoldByUniqueId(String uniqueId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE uniqueID =:uniqueId")
    BeneficiaryModel getBeneficiaryByUniqueID(String uniqueId);

    /**
     * SQL <> is never true against NULL, so rows with no createdBy are left out here and also by
     * the equality queries below. Results come newest creationTime first.
     */
    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE createdBy <> :userId ORDER BY creationTime DESC")
    BeneficiaryModel[] getBeneficiaryCreatedByOthers(String userId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE createdBy <> :userId AND householdLocalId =:hhId ORDER BY creationTime DESC")
    BeneficiaryModel[] getBeneficiaryCreatedByOthersAndHHLocalId(String userId, Long hhId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE createdBy = :userId ORDER BY creationTime DESC")
    BeneficiaryModel[] getBeneficiaryCreatedByMe(String userId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE createdBy = :userId AND householdLocalId =:houseHoldLocalId ORDER BY creationTime DESC")
    BeneficiaryModel[] getBeneficiaryCreatedByMeAndHHLocalId(String userId, Long houseHoldLocalId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE createdBy =:userId ORDER BY creationTime DESC")
    HouseHoldModel[] getHouseHoldCreatedByMe(String userId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE createdBy <>:userId ORDER BY creationTime DESC")
    HouseHoldModel[] getHouseHoldCreatedByOthers(String userId);

    /**
     * Room expands the array into one bind parameter per element, so {"1","4"} becomes countryID
     * IN (?, ?). An empty array matches no rows.
     */
    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE countryID IN (:countryId)")
    BeneficiaryModel[] getBeneficiaryByCountryId(String[] countryId);

    /**
     * The same IN expansion applies to the state, district, block, village and panchayat variants
     * below. Each AndHHLocalId form narrows the result further to one household by its local id.
     */
    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE countryID IN (:countryId) AND householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getBeneficiaryByCountryIdAndHHLocalId(String[] countryId, Long houseHoldLocalId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE countryId IN (:countryId)")
    HouseHoldModel[] getHouseHoldByCountryId(String[] countryId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE stateID IN (:stateId)")
    BeneficiaryModel[] getBeneficiaryByStateId(String[] stateId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE stateID IN (:stateId) AND householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getBeneficiaryByStateIdAndHHLocalId(String[] stateId, Long houseHoldLocalId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE stateId IN (:stateId)")
    HouseHoldModel[] getHouseHoldByStateId(String[] stateId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE districtID IN (:districtId)")
    BeneficiaryModel[] getBeneficiaryByDistrictId(String[] districtId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE districtID IN (:districtId) AND householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getBeneficiaryByDistrictIdAndHHLocalId(String[] districtId, Long houseHoldLocalId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE districtId IN (:districtId)")
    HouseHoldModel[] getHouseHoldByDistrictId(String[] districtId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE blockID IN (:blockId)")
    BeneficiaryModel[] getBeneficiaryByBlockId(String[] blockId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE blockID IN (:blockId) AND householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getBeneficiaryByBlockIdAndHHLocalId(String[] blockId, Long houseHoldLocalId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE blockId IN (:blockId)")
    HouseHoldModel[] getHouseHoldByBlockId(String[] blockId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE villageID IN (:villageId)")
    BeneficiaryModel[] getBeneficiaryByVillageId(String[] villageId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE villageID IN (:villageId) And householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getBeneficiaryByVillageIdAndHHLocalId(String[] villageId, Long houseHoldLocalId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE villageId IN (:villageId)")
    HouseHoldModel[] getHouseHoldByVillageId(String[] villageId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE panchayatID IN (:panchayatId)")
    BeneficiaryModel[] getBeneficiaryByPanchayatId(String[] panchayatId);

    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE panchayatID IN (:panchayatId) AND householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getBeneficiaryByPanchayatIdAndHHLocalId(String[] panchayatId, Long houseHoldLocalId);

    @Query("SELECT * FROM " + HOUSE_HOLD_TABLE + " WHERE panchayatId IN (:panchayatId)")
    HouseHoldModel[] getHouseHoldByPanchayatId(String[] panchayatId);

    /**
     * Returns null when no row carries this customerId. Rows whose customerId is NULL or not
     * positive can never be found by a positive id.
     */
    @Query("SELECT * FROM " + BENEFICIARY_TABLE + " WHERE customerId =:customerId")
    BeneficiaryModel getBeneficiaryByCustomerId(Long customerId);

    @Update
    int updateHouseHold(HouseHoldModel houseHoldModel);

    @Update
    int updateBeneficiary(BeneficiaryModel beneficiaryModel);

    /**
     * Each array element is updated by its own key; the result is the total count of changed rows.
     */
    @Update
    int updateBeneficiaryList(BeneficiaryModel[] beneficiaryModel);

    /**
     * status is compared directly with isEdited, so the caller chooses which flag value to fetch
     * for the household given by its local id.
     */
    @Query("SELECT * from " + BENEFICIARY_TABLE + " WHERE isEdited =:status AND householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getEditedBeneficiaryByHouseHoldId(Long houseHoldLocalId, int status);

    /**
     * Matches rows the server has not given a customerId yet (NULL, zero or negative).
     */
    @Query("SELECT * from " + BENEFICIARY_TABLE + " WHERE (customerId IS NULL OR customerId <= 0) AND householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getNonCreatedBeneficiaryByHHId(Long houseHoldLocalId);

    /**
     * Same SQL as getNonCreatedBeneficiaryByHHId, also keyed on the household's local id.
     */
    @Query("SELECT * from " + BENEFICIARY_TABLE + " WHERE (customerId IS NULL OR customerId <= 0) AND householdLocalId =:houseHoldLocalId")
    BeneficiaryModel[] getNonCreatedBeneficiaryByHHLocalId(Long houseHoldLocalId);

    /**
     * Room runs this query off the main thread and emits a new list whenever the beneficiary table
     * changes, newest creationTime first.
     */
    @Query("SELECT * from " + BENEFICIARY_TABLE + " ORDER BY creationTime DESC")
    LiveData<List<BeneficiaryModel>> getAllBeneficiariesList();

    /**
     * REPLACE here and in the other reference-list inserts overwrites stored entries that share a
     * key with incoming ones. Stored entries absent from the list are kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllSet(ArrayList<SetId> setId);

    @Query("SELECT * FROM " + SET_TABLE)
    SetId[] getAllSet();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllLanguage(ArrayList<Language> languages);

    @Query("SELECT * FROM " + LANGUAGE_TABLE)
    Language[] getAllLanguage();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRelation(ArrayList<Relation> relations);

    @Query("SELECT * FROM " + RELATION_TABLE)
    Relation[] getAllRelation();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDocuments(ArrayList<DocumentType> document);

    @Query("SELECT * FROM " + DOCUMENT_TABLE)
    DocumentType[] getAllDocumentType();

    /**
     * Exact match on docModule; returns an empty array when no document type has that module.
     */
    @Query("SELECT * FROM " + DOCUMENT_TABLE + " WHERE docModule =:module")
    DocumentType[] getDocumentByModules(String module);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllGroupModule(ArrayList<Group> relations);

    @Query("SELECT * FROM " + GROUP_MODULES_TABLE)
    Group[] getAllGroupModules();

    /**
     * Deleting all rows is the only way in this interface to drop group modules that a later
     * insertAllGroupModule would not overwrite.
     */
    @Query("DELETE FROM " + GROUP_MODULES_TABLE)
    void deleteAllGroupModules();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllModules(ArrayList<Modules> modules);

    @Query("SELECT * FROM " + NAVIGATION_TABLE)
    Modules[] getAllModudles();

    /**
     * Same role for the navigation modules table, whose insert also only replaces matching keys.
     */
    @Query("DELETE FROM " + NAVIGATION_TABLE)
    void deleteAllModules();

    /**
     * Deletes by the server's customerId. If no row matches, nothing happens.
     */
    @Query("DELETE FROM " + BENEFICIARY_TABLE + " WHERE customerId =:beneficiaryId")
    void deleteSingleBeneficiary(Long beneficiaryId);

    /**
     * Removes every household row; this query touches no other table.
     */
    @Query("DELETE FROM " + HOUSE_HOLD_TABLE)
    void deleteHouseHold();

    @Query("DELETE FROM " + BENEFICIARY_TABLE)
    void deleteBeneficiary();

    @Query("DELETE FROM " + RELATION_TABLE)
    void deleteRelation();

    @Query("DELETE FROM " + DOCUMENT_TABLE)
    void deleteDocument();

    /**
     * Sets handOverStatus on the SetId row whose id matches. When the id is absent it updates
     * nothing and raises no error.
     */
    @Query("UPDATE " + SET_TABLE + " SET handOverStatus =:value WHERE id =:setId")
    void updateValue(Integer value, Long setId);

    /**
     * Same pattern as updateValue, for the isVillageSurveyComplete column.
     */
    @Query("UPDATE " + SET_TABLE + " SET isVillageSurveyComplete =:value WHERE id =:setId")
    void updateValueVillage(Integer value, Long setId);

}
