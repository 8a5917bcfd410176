/*
 * Serializable holder for one nullable Long wfId, with a plain getter and setter.
 */
package in.soldatia.dlone.beats_plan_visit.model;

import java.io.Serializable;

public class VisitorsIdModel implements Serializable {

    private Long wfId;

    public Long getWfId() {
        return wfId;
    }

    public void setWfId(Long wfId) {
        this.wfId = wfId;
    }
}
