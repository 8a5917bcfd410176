/*
 * Room maps every field to a column of ATTENDANCE_LOG; location values are boxed Doubles, so a
 * punch without them stores null.
 */
package in.soldatia.dlone.dl_follow.storage.dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One punch (type 0 in, 1 out) kept until AttendanceWorker has posted it; its Gson fields are the
 * keys of the posted rows.
 */
@Entity(tableName = "ATTENDANCE_LOG")
public class AttendanceModel {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    /**
     * Lat, lng, accuracy and altitude may each be null on their own.
     */
    private Double lat;
    private Double lng;
    private Double accuracy;
    private Double altitude;
    private String time;
    /**
     * A primitive, so it is never null and reads 0, an in-punch, unless set.
     */
    private int type;
    private String ipAddress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
