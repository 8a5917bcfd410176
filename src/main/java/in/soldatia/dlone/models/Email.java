/*
 * Serializable holder for one email address, with its id, its email type both as a numeric id and
 * as a string, and an int selection flag; it has the same layout as Contact, with the address in
 * place of the number.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class Email implements Serializable {

    private Long id;
    /**
     * A boxed id, not an EmailType object.
     */
    private Long emailType;
    private String email;
    private String type;
    /**
     * Starts at 0, and only setSelected changes it.
     */
    private int selected = 0;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEmailType() {
        return emailType;
    }

    public void setEmailType(Long emailType) {
        this.emailType = emailType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
