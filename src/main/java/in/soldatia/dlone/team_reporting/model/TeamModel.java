/*
 * Serializable holder for one team member's display fields and id, filled through setters and read
 * by TeamAdapter for rows, search and click callbacks.
 */
package in.soldatia.dlone.team_reporting.model;

import java.io.Serializable;

public class TeamModel  implements Serializable {
    /**
     * name and contact are the fields the adapter's search matches. picUrl is loaded only when it
     * is longer than 10 characters.
     */
    private String name,picUrl,wfCode,wfType,contact;
    /**
     * Boxed, so it stays null until setWfId is called. It is passed to TeamClick unchanged.
     */
    private Long wfId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWfCode() {
        return wfCode;
    }

    public void setWfCode(String wfCode) {
        this.wfCode = wfCode;
    }

    public String getWfType() {
        return wfType;
    }

    public void setWfType(String wfType) {
        this.wfType = wfType;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public Long getWfId() {
        return wfId;
    }

    public void setWfId(Long wfId) {
        this.wfId = wfId;
    }
}
