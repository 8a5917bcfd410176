package in.soldatia.dlone.spotsale.model;

/**
 * One village of the analytics filter (spotSale/villagesList/v1), a checkbox row of
 * VillageRecycler. Villages reads the ticked state straight from the public field.
 */
public class villagelist {
    public boolean selected;
    private int villageId;
    private String villageName;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getVillageId() {
        return villageId;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
