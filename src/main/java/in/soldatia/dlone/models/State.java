/*
 * Holds a state's id and name as a Serializable bean with plain accessors; both fields stay null
 * until their setters run.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class State implements Serializable {

    private Long id;
    private String stateName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
