package in.soldatia.dlone.leave_management.model;

/**
 * One leave balance of the month: the leave type and how many days of it are left (may be
 * fractional, e.g. 1.5).
 */
public class LeaveModel {

    private String type;
    private double count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }
}
