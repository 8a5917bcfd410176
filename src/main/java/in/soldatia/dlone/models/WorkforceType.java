package in.soldatia.dlone.models;

import java.io.Serializable;

public class WorkforceType implements Serializable {

    private Long id;
    private String name;
    private String workforceType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkforceType() {
        return workforceType;
    }

    public void setWorkforceType(String workforceType) {
        this.workforceType = workforceType;
    }

    /**
     * The reporting-manager AutoCompleteTextView shows and filters items by this text, in the same
     * "name (type)" form the screen sets for a saved manager.
     */
    @Override
    public String toString() {
        return name + " (" + workforceType + ")";
    }
}
