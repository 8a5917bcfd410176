/*
 * Serializable holder for one contact number, with its id, its contact type both as a numeric id
 * and as a string, and an int selection flag.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class Contact implements Serializable {

    private Long id;
    /**
     * A boxed id, not a ContactType object; the type field holds a separate string.
     */
    private Long contactType;
    private String contactNo;
    private String type;
    /**
     * Starts at 0 and changes only through setSelected; no value is given a meaning in this class.
     */
    private int selected = 0;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getContactType() {
        return contactType;
    }

    public void setContactType(Long contactType) {
        this.contactType = contactType;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
