/*
 * Plain mutable holder for one workforce member, with a getter and setter for each of its six
 * fields and no checks, defaults or equality of its own.
 */
package in.soldatia.dlone.grouping.model;

/**
 * A workforce member offered for a group (WorkforceByProject) or listed in one (WorkforceGroupDetail).
 * selected is 1 when the member is ticked.
 */
public class UserModel {
    private long id;
    private String name;
    private String imageUrl;
    private String designation;
    /**
     * A primitive int, so a new member starts at 0, which is not the ticked value 1.
     */
    private int selected;
    /**
     * Stored as text exactly as set; nothing here parses it.
     */
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
