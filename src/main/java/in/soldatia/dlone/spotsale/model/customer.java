package in.soldatia.dlone.spotsale.model;

/**
 * The customer of a spot-sale order (inside {@link SubmitOrder}): name, phone, gender, unique id
 * and its SHA-1 hash, and the ids of the customer's area. Gson writes the fields under their own
 * names.
 */
public class customer {
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String gender;
    private String uid;
    private Long countryId;
    private Long stateId;
    private Long districtId;
    private Long blockId;
    private Long villageId;
    private String hashCode;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public void setDistrictId(Long districtId) {
        this.districtId = districtId;
    }

    public void setBlockId(Long blockId) {
        this.blockId = blockId;
    }

    public void setVillageId(Long villageId) {
        this.villageId = villageId;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }
}
