package in.soldatia.dlone.spotsale.model;

/**
 * One individual (workforce member) of the analytics filter (spotSale/indvidualList/v1), a checkbox
 * row of indvidualRecycler. Individuals reads the ticked state and the user id straight from the
 * public fields.
 */
public class indviduallist {
    public boolean isselected;
    public int userId;
    private String name;

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
