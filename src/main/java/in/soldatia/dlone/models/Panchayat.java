/*
 * Holds a panchayat's id and name as a Serializable bean; both fields start null and are changed
 * only through their setters.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class Panchayat implements Serializable {

    private Long id;
    private String panchayatName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPanchayatName() {
        return panchayatName;
    }

    public void setPanchayatName(String panchayatName) {
        this.panchayatName = panchayatName;
    }
}
