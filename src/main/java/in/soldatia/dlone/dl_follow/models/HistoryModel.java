package in.soldatia.dlone.dl_follow.models;

/**
 * One row of the own attendance history: a day with its in-time, out-time ("0" when not marked)
 * and total hours. The day's detail screen uses it for single punch times, held in inTime.
 */
public class HistoryModel {

    private String inTime = "";
    private String outTime = "";
    private String duration = "";
    private String date = "";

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
