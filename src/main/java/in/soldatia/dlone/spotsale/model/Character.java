package in.soldatia.dlone.spotsale.model;

import java.io.Serializable;

/**
 * An existing beneficiary picked as the customer of a spot sale. BeneficiarySelectionActivity (in
 * SpotSale mode) hands it back under "customerdata", and Spotsale_Activity fills its customer form
 * from it. Text values that the beneficiary record lacks are held as "" rather than null, since the
 * form calls String methods on them. The name shadows java.lang.Character, so callers import it by
 * its full name.
 */
public class Character implements Serializable {
    private final String firstname;
    private final String lastname;
    private final String number;
    private final String statename;
    private final String district;
    private final String block;
    private final String village;
    private final String uniqueId;
    private final String customerid;
    private final String hashCode;
    private final Long stateId;
    private final Long districtId;
    private final Long blockId;
    private final Long villageId;
    private final String gender;

    public Character(String firstname, String lastname, String number, String statename, String district,
                     String block, String village, String uniqueId, String customerid, String hashCode,
                     Long stateId, Long districtId, Long blockId, Long villageId, String gender) {
        this.firstname = text(firstname);
        this.lastname = text(lastname);
        this.number = text(number);
        this.statename = text(statename);
        this.district = text(district);
        this.block = text(block);
        this.village = text(village);
        this.uniqueId = text(uniqueId);
        this.customerid = text(customerid);
        this.hashCode = text(hashCode);
        this.stateId = stateId;
        this.districtId = districtId;
        this.blockId = blockId;
        this.villageId = villageId;
        this.gender = text(gender);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getNumber() {
        return number;
    }

    public String getStatename() {
        return statename;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public String getVillage() {
        return village;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getHashCode() {
        return hashCode;
    }

    public Long getStateId() {
        return stateId;
    }

    public Long getDistrictId() {
        return districtId;
    }

    public Long getBlockId() {
        return blockId;
    }

    public Long getVillageId() {
        return villageId;
    }

    public String getGender() {
        return gender;
    }
}
