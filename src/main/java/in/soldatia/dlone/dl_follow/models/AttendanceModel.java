package in.soldatia.dlone.dl_follow.models;

import java.io.Serializable;

/**
 * One punch of a team member as the team attendance report returns it (type 0 in, 1 out; time as
 * "HH:mm"). Serializable because ReportingAdapter hands a member's list to ReportingDetails.
 */
public class AttendanceModel implements Serializable {

    private long id;
    private long userId;
    private int type;
    private String time;
    private double lat;
    private double lng;

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
