package in.soldatia.dlone.models;

import java.io.Serializable;

public class EducationType implements Serializable {

    private Long id;
    private String educationType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEducationType() {
        return educationType;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    /**
     * The beneficiary form stores this name and reselects the spinner item by it
     * (Utils.spinnerIndex).
     */
    @Override
    public String toString() {
        return educationType;
    }
}
