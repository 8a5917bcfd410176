/*
 * Serializable row model for a grouped cluster list, with the date parts kept as separate strings.
 * A row can be built either with the empty constructor and then the setters, or with the
 * five-argument constructor, which fills every field except id and year.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

/**
 * One row of a grouped list: type 0 is a header carrying only the name, type 1 a detail row.
 */
public class ClusterModel implements Serializable {

    private Long id;
    private int type;
    private String clusterName;
    private String date;
    private String month;
    /**
     * The five-argument constructor leaves this null, so call setYear afterwards when a year is
     * needed.
     */
    private String year;
    /**
     * Primitive int, so an unset status reads as 0 rather than null.
     */
    private int status;

    public ClusterModel() {
    }

    /**
     * Sets type, name, date, month and status; id and year stay null.
     */
    public ClusterModel(int type, String clusterName, String date, String month, int status) {
        this.type = type;
        this.clusterName = clusterName;
        this.date = date;
        this.month = month;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
