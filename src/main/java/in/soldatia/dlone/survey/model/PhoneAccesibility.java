package in.soldatia.dlone.survey.model;

/**
 * One area's row of a two-bar report graph (ConsumerMappingActivity and the report screens):
 * total and month are the two values drawn side by side. Both stay null until set; the screens
 * set "0" for a missing value before charting.
 */
public class PhoneAccesibility {

    private String name;
    private String total;
    private String month;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
