package in.soldatia.dlone.survey.model;

/**
 * One area's row of the current-user and non-current-user graphs (GroupMetting, ReferralReport):
 * male and female as percentages, countMale and countFemale as counts, kept as the strings the
 * server sends.
 */
public class CurrentUser {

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

    public void setMale(String male) {
        this.male = male;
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
