/*
 * Serializable holder pairing a wfType string and an int total with a list of VisitorsIdModel
 * entries; the list is package-private, starts null and is stored by reference.
 */
package in.soldatia.dlone.beats_plan_visit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitorModel implements Serializable {
    private String wfType;
    private int total;
    ArrayList<VisitorsIdModel> wfIdsList;

    public ArrayList<VisitorsIdModel> getWfIdsList() {
        return wfIdsList;
    }

    public void setWfIdsList(ArrayList<VisitorsIdModel> wfIdsList) {
        this.wfIdsList = wfIdsList;
    }

    public String getWfType() {
        return wfType;
    }

    public void setWfType(String wfType) {
        this.wfType = wfType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
