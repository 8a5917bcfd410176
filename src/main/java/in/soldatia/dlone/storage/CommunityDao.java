/*
 * Room data access for communities, their beneficiaries, limit counts, attendance records and the
 * lookup tables behind dropdowns, documents, community types and occupations. Communities are
 * matched locally by uniqueId and get a server communityId once sent. getNonCreatedCommunity reads
 * rows with isSync 0, updateCommunityByUniqueId stores the server id and sets isSync to 1, and
 * updateCommunityFilledByUniqueId sets it back to 0 so the row is picked up again. Every @Insert
 * here uses REPLACE, so a row whose primary key already exists is removed and written anew. The
 * clear queries empty whole tables with no filter.
 */
package in.soldatia.dlone.storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.SkipQueryVerification;
import androidx.room.Update;

import in.soldatia.dlone.community.models.Beneficiary;
import in.soldatia.dlone.community.models.Community;
import in.soldatia.dlone.community.models.CommunityAttendanceData;
import in.soldatia.dlone.community.models.CommunityBeneficiaryCount;
import in.soldatia.dlone.community.models.CommunityBeneficiaryDetails;
import in.soldatia.dlone.community.models.CommunityDocument;
import in.soldatia.dlone.community.models.CommunityLimitCount;
import in.soldatia.dlone.community.models.CommunityOccupation;
import in.soldatia.dlone.community.models.CommunityType;
import in.soldatia.dlone.community.models.CustomDropDownOne;
import in.soldatia.dlone.community.models.CustomDropDownTwo;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface CommunityDao {

    /*
    Insert community into database list
    * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCommunity(Community community);

    /*
    Insert community limit count into database
    * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCommunityLimitCount(CommunityLimitCount communityLimitCount);

    /*
    Insert multiple beneficiaries into database
    * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMultipleBeneficiariesInCommunity(ArrayList<Beneficiary> beneficiariesList);

    /*
  Insert beneficiary into database list
  * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBeneficiaryInCommunity(Beneficiary beneficiary);

    /*
        Fetch all community from database
        * */
    @Query("SELECT * FROM community  order by roundId DESC")
    public LiveData<List<Community>> getAllCommunity();

    /*
      Fetch all community from database and sync
      * */
    @Query("SELECT * FROM community order by roundId DESC")
    public Community[] getCommunityList();

    /**
     * Returns both never-sent rows and rows edited after sending, since
     * updateCommunityFilledByUniqueId resets isSync to 0.
     */
    @Query("SELECT * FROM community where isSync=0")
    public Community[] getNonCreatedCommunity();

    /*
         Update community into the database
         * */
    @Update
    public void updateCommunity(Community community);

    /*
             Delete community from the database
             * */
    @Delete
    public void deleteCommunity(Community community);

    /*
             Update community Limit Count into the database
             * */
    @Query("UPDATE beneficiaryContLimit SET communityLimitCount=:communityLimitCount WHERE communityId=:communityId AND subSurveyId=:subSurveyId")
    public void updateCommunityLimitCount(int communityLimitCount, Long communityId, Long subSurveyId);


    /**
     * Counts rows for the communityId and subSurveyId pair; 0 means none is stored yet. A null
     * argument matches nothing, because = against NULL is never true in SQL.
     */
    @Query("SELECT count(id) FROM community where communityId=:communityId and subSurveyId=:subSurveyId ")
    public int getCountBycommunityIdAndSubSurveyId(Long communityId, Long subSurveyId);

    /**
     * The whole list is written in one call, and each element replaces any row with the same
     * primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCommunityBeneficiaryCount(ArrayList<CommunityBeneficiaryCount> arrayListeneficiaryTypeCount);

    /**
     * Empties beneficiaryContLimit, the table that updateCommunityLimitCount changes.
     */
    @Query("Delete from beneficiaryContLimit")
    void clearBeneficiaryContLimit();

    @Query("Delete from beneficiaryCont")
    void clearBeneficiaryCont();

    /**
     * This touches only the community table; community_beneficiary is emptied separately by
     * clearBeneficiary.
     */
    @Query("Delete from community")
    void clearCommunity();

    @Query("Delete from community_beneficiary")
    void clearBeneficiary();


    /*
              Update community into the database By UniqueId
              * */
    @Query("UPDATE community SET communityId=:id, isSync = 1 WHERE uniqueId = :uniqueId ")
    public void updateCommunityByUniqueId(Long id, String uniqueId);

    /*
              Update community into the database By UniqueId
              * */
    @Query("UPDATE community SET isFilled=:isFilled, isSync = 0 WHERE uniqueId = :uniqueId ")
    public void updateCommunityFilledByUniqueId(String uniqueId, int isFilled);


    /*
              Get community into the database By UniqueId
              * */
    @Query("select * FROM community WHERE uniqueId = :uniqueId ")
    public Community getCommunityByUniqueId(String uniqueId);


    /**
     * Stores one attendance record per call, replacing a stored one with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCMAttendanceData(CommunityAttendanceData communityAttendanceData);

    /**
     * Returns all stored attendance records, with no ordering.
     */
    @Query("select * from community_attendance_data")
    public List<CommunityAttendanceData> getCommunityAttendanceData();


    /**
     * Room matches the given records by primary key; records not in the table are passed over.
     */
    @Delete
    void deleteCommunityAttendanceData(List<CommunityAttendanceData> communityAttendanceDataList);

    /**
     * IS NOT is SQLite's null-aware inequality, so rows with a null customerId are counted too,
     * and passing null counts every row with a non-null customerId. The != test drops rows whose
     * communityType is null.
     */
    @Query("select count(id) FROM community WHERE customerId IS NOT :customerId AND communityType!='HOUSEHOLD' ")
    public int getVillageCountByCustomerId(Long customerId);

    /**
     * The same count restricted to HOUSEHOLD rows; rows with a null communityType are excluded
     * here as well.
     */
    @Query("select count(id) FROM community WHERE customerId IS NOT :customerId AND communityType='HOUSEHOLD' ")
    public int getCoupleCountByCustomerId(Long customerId);

    /**
     * Replaces documents with matching primary keys; getAllDocuments reads them back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllDocuments(ArrayList<CommunityDocument> communityAttendanceData);

    /**
     * Stores the lookup rows for the second dropdown, which listTwo reads back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllDropdownTwo(ArrayList<CustomDropDownTwo> customDropDownTwo);

    @Query("select * from customdropdowntwo")
    public List<CustomDropDownTwo> listTwo();

    @Query("select * from customdropdownone")
    public List<CustomDropDownOne> listOne();

    @Query("select * from community_document")
    public List<CommunityDocument> getAllDocuments();

    /**
     * Sets the applicant count on the customer's HOUSEHOLD rows and clears isSynced; rows of other
     * types are left alone.
     */
    @Query("UPDATE community SET noOfApplicants=:noOfApplicants, isSynced = 0 WHERE customerId = :customerId AND communityType='HOUSEHOLD' ")
    public void updateCoupleCount(Integer noOfApplicants, Long customerId);

    /**
     * The same update for the customer's rows that are not HOUSEHOLD; a row with a null
     * communityType fails the != test and is left as it is.
     */
    @Query("UPDATE community SET noOfApplicants=:noOfApplicants, isSynced = 0 WHERE customerId = :customerId AND communityType!='HOUSEHOLD' ")
    public void updateVillageCount(Integer noOfApplicants, Long customerId);

    /**
     * The cast turns the stored commonId into an integer; in SQLite a text value such as "12ab"
     * gives 12, and one with no leading digits gives 0.
     */
    @Query("select cast(commonId as int) FROM customers WHERE id=:customerId ")
    public int getCustomerCommonIdVillage(Long customerId);

    /**
     * Runs the same query as getCustomerCommonIdVillage.
     */
    @Query("select cast(commonId as int) FROM customers WHERE id=:customerId ")
    public int getCustomerCommonIdCouple(Long customerId);

    /**
     * Replaces rows of customdropdownone with matching primary keys; listOne reads them back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDRopdownOne(ArrayList<CustomDropDownOne> customDropDownOnes);

    /**
     * Replaces community types with matching primary keys; getAllCommunityTypes reads them back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllCommunityTypes(ArrayList<CommunityType> communityDocument);

    @Query("select * from communitytype")
    public List<CommunityType> getAllCommunityTypes();


    /**
     * Replaces occupations with matching primary keys; getAllOccupations reads them back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllOccupations(ArrayList<CommunityOccupation> communityOccupations);

    @Query("select * from community_occupation")
    public List<CommunityOccupation> getAllOccupations();

    /**
     * Only id and uniqueId are selected, and Room does not check this query at build time, so the
     * other fields of each returned Community are not filled from the table.
     */
    @SkipQueryVerification
    @Query("select id, uniqueId from community")
    public List<Community> getAllCommunityID();

    /*
    *
    * Get all community by Type
    * */
    @Query("select * from community where communityType=:communityType")
    public LiveData<List<Community>> getCommunityByCommunityType(String communityType);


    /*
     * Get all  beneficiary by Unique User
     * */
    @Query("select * from community_beneficiary where communityUniqueId=:communityUniqueId")
    public LiveData<List<Beneficiary>> getBeneficiaryByCommunityUniqueId(String communityUniqueId);

    /*
     * Get all  beneficiary by Unique User
     * */
    @Query("select * from community_beneficiary where communityUniqueId=:communityUniqueId and typeOfBeneficiary=:type")
    public Beneficiary[] getBeneficiaryListByCommunityUniqueId(String communityUniqueId,  String type);


    /*
    * update All beneficiaries
    * */
    @Update
    public  void updateBeneficiaries(List<Beneficiary> beneficiaries);

    /*
    *
    * Get Beneficiary Count By community
    * */
    @Query("select count(id) as id from community_beneficiary where communityUniqueId=:communityId")
    public int getBeneficiaryCount(String communityId);

    /**
     * Returns at most one row: the matching beneficiary with the lowest id. The count, returned in
     * the id field, is the number of joined community rows for that beneficiary. The inner join
     * drops beneficiaries whose communityUniqueId matches no community. An empty list means no match.
     */
    @Query("select count(beneficiary.id) as id, beneficiary.firstName, beneficiary.lastName, beneficiary.mobile as mobileNumber, community.communityName, community.customerName, community.communityType " +
            "from community_beneficiary as beneficiary " +
            "INNER JOIN community as community On community.uniqueId=beneficiary.communityUniqueId   " +
            "where beneficiary.mobile=:mobileNumber group by beneficiary.id order by beneficiary.id LIMIT 1"
    )
    public List<CommunityBeneficiaryDetails> getBeneficiaryCommunityByNumber(String mobileNumber);


    /*
          Delete beneficiary from the database
          * */
    @Delete
    public void deleteBeneficiary(Beneficiary community);

    /*
              Get beneficiary into the database By UniqueId
              * */
    @Query("select * FROM community_beneficiary WHERE uniqueId = :uniqueId order by id DESC Limit 1 ")
    public Beneficiary getBeneficiaryByUniqueID(String uniqueId);

    /*
               Get a community's beneficiaries of one type by the community's uniqueId
               * */
    @Query("select * FROM community_beneficiary WHERE communityUniqueId = :uniqueId AND typeOfBeneficiary = :beneficiaryType order by id DESC")
    List<Beneficiary> getBeneficiaryByUniqueIdAndType(String uniqueId, String beneficiaryType);

    /*
                  Update beneficiary into the database By UniqueId
                  * */
    @Query("UPDATE community_beneficiary SET id=:id, communityId=:communityId, isSync=0 WHERE uniqueId = :uniqueId AND communityUniqueId=:communityUniqueId")
    public void updateBeneficiaryByUniqueId(Long id, Long communityId, String uniqueId, String communityUniqueId);

    /*
                  Update a beneficiary's server ids (map id and code) By UniqueId
                  * */
    @Query("UPDATE community_beneficiary SET customerMapId=:customerMapId, beneficiaryCode=:beneficiaryCode WHERE uniqueId = :uniqueId AND communityUniqueId=:communityUniqueId")
    public void updateBeneficiaryServerIds(Long customerMapId, String beneficiaryCode, String uniqueId, String communityUniqueId);

    /*
                      Get beneficiary into the database By Community Id
                      * */
    @Query("select * FROM community_beneficiary WHERE communityServerId = :communityId ")
    public List<Beneficiary> getBeneficiaryByCommunityId(String communityId);

}
