package in.soldatia.dlone.grouping.model;

import java.io.Serializable;

/**
 * One DLE group of the group list (WorkforceGroupList). type 1 is a group row; date, month and year are the
 * parts of the server's "dd-MMM-yyyy" date. Passed to the detail screen as the "group" extra.
 */
public class DleGroupModel implements Serializable {
    private long id;
    private String groupName;
    private int type;
    private String date;
    private String month;
    private String year;
    private String projectName;
    private int membersCount;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
