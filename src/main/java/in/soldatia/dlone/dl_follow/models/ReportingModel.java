package in.soldatia.dlone.dl_follow.models;

import java.util.ArrayList;

/**
 * One team member of the attendance report for a day: name, total hours and first in / last out
 * time, each "0" until the report gives a value, plus the member's punches.
 */
public class ReportingModel {

    private long userId;
    private String name;
    private String totalHours = "0";
    private String inTime = "0";
    private String outTime = "0";
    private ArrayList<AttendanceModel> list;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public ArrayList<AttendanceModel> getList() {
        return list;
    }

    public void setList(ArrayList<AttendanceModel> list) {
        this.list = list;
    }
}
