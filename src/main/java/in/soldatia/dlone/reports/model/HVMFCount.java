package in.soldatia.dlone.reports.model;

/**
 * One area's row of a gender graph in the report screens (Homevisit, GroupMetting,
 * ReferralReport, Couple): male and female as percentages, countMale and countFemale as counts.
 * Values are kept as the strings the server sends; the charts parse them with Float.valueOf.
 */
public class HVMFCount {

    private String name;
    private String male;
    private String female;
    private String countMale;
    private String countFemale;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public String getCountMale() {
        return countMale;
    }

    public void setCountMale(String countMale) {
        this.countMale = countMale;
    }

    public String getCountFemale() {
        return countFemale;
    }

    public void setCountFemale(String countFemale) {
        this.countFemale = countFemale;
    }
}
