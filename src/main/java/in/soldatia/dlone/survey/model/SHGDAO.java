package in.soldatia.dlone.survey.model;

/**
 * This class is used to set and get the SHG details
 */
public class SHGDAO {
    /**
     * This class is not Serializable. All of its counts are ints that start at 0.
     */
    private String name;
    /**
     * p0, p1, countP0, countP1 and the totals are separate fields. No method here keeps them
     * consistent with each other.
     */
    private int p0,p1;
    private int p0Total, p1Total;
    private int countP0,countP1;

    // getter method for SHG name
    public String getName() {
        return name;
    }

    // setter method for SHG name
    public void setName(String name) {
        this.name = name;
    }

    // getter method for count of P0
    public int getP0() {
        return p0;
    }

    // setter method for count of P0
    public void setP0(int p0) {
        this.p0 = p0;
    }

    // getter method for count of P1
    public int getP1() {
        return p1;
    }

    // setter method for count of P1
    public void setP1(int p1) {
        this.p1 = p1;
    }


    public int getCountP0() {
        return countP0;
    }

    public void setCountP0(int countP0) {
        this.countP0 = countP0;
    }

    public int getCountP1() {
        return countP1;
    }

    public void setCountP1(int countP1) {
        this.countP1 = countP1;
    }

    // getter method for total count of p1 in project
    public int getP1Total() {
        return p1Total;
    }
    // setter method for total count of p1 in project
    public void setP1Total(int p1Total) {
        this.p1Total = p1Total;
    }

    // getter method for total count of p0 in project
    public int getP0Total() {
        return p0Total;
    }

    // setter method for total count of p0 in project
    public void setP0Total(int p0Total) {
        this.p0Total = p0Total;
    }

}
