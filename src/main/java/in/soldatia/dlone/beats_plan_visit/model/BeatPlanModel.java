package in.soldatia.dlone.beats_plan_visit.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the beat plan list: a header (type 0, its date holding the heading such as "Active")
 * or a dated plan (type 1) with the workforce visitors planned for that date. Serializable, because
 * BeatPlanActivity hands a plan to BeatListActivity as the "beatPlan" extra.
 */
public class BeatPlanModel implements Serializable {

    private String date;
    private int type;
    private boolean edit;
    private ArrayList<VisitorModel> visitorList = new ArrayList<>();

    public BeatPlanModel() {
    }

    public BeatPlanModel(String date, int type) {
        this.date = date;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True for active plans, which may still be changed and submitted again.
     */
    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public ArrayList<VisitorModel> getVisitorList() {
        return visitorList;
    }

    public void setVisitorList(ArrayList<VisitorModel> visitorList) {
        this.visitorList = visitorList;
    }
}
