package in.soldatia.dlone.reports.model;

/**
 * One area's row of a parity graph in the report screens (ConsumerMappingActivity, Homevisit,
 * GroupMetting, ReferralReport, Couple): p0 and p1 as percentages, countP0 and countP1 as counts.
 * Values are kept as the strings the server sends; the charts parse them.
 */
public class ParityDAO {

    private String name;
    private String p0;
    private String p1;
    private String countP0;
    private String countP1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getP0() {
        return p0;
    }

    public void setP0(String p0) {
        this.p0 = p0;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getCountP0() {
        return countP0;
    }

    public void setCountP0(String countP0) {
        this.countP0 = countP0;
    }

    public String getCountP1() {
        return countP1;
    }

    public void setCountP1(String countP1) {
        this.countP1 = countP1;
    }
}
