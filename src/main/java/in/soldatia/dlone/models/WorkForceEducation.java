/*
 * Holds one education entry of a workforce record: a type as id plus text, an education name as id
 * plus text, and a passing year. All fields are nullable and independent of each other.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class WorkForceEducation implements Serializable {

    private Long id;
    private Long typeId;
    private String educationType;
    private Long nameId;
    private String educationName;
    /**
     * Year held as a String, so it is never parsed or range-checked here; a caller comparing years
     * must convert it first.
     */
    private String passingYear;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getEducationType() {
        return educationType;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getPassingYear() {
        return passingYear;
    }

    public void setPassingYear(String passingYear) {
        this.passingYear = passingYear;
    }
}
