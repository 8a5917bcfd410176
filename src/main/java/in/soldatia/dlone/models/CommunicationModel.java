/*
 * Serializable row model for a list of communications: a name, a title and a purpose, a date split
 * into date, month and year strings, and int type and status codes. A row can be built empty and
 * filled through the setters, or built with the eight-argument constructor, which fills every
 * field except id.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class CommunicationModel implements Serializable {

    /**
     * Boxed and never set by either constructor, so it stays null until setId is called.
     */
    private Long id;
    /**
     * Primitive ints, so type and status read as 0 when left unset.
     */
    private int type;
    private String communicationName;
    private String communicationTitle;
    private String purpose;
    private String date;
    private String month;
    private String year;
    private int status;

    public CommunicationModel() {
    }

    /**
     * Argument order matters because six of the arguments are Strings: name, title, purpose, then
     * date, month and year. Swapping two of them still compiles, so a mistake shows up only in the
     * stored values.
     */
    public CommunicationModel(int type, String communicationName, String communicationTitle, String purpose,
                              String date, String month, String year, int status) {
        this.type = type;
        this.communicationName = communicationName;
        this.communicationTitle = communicationTitle;
        this.purpose = purpose;
        this.date = date;
        this.month = month;
        this.year = year;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommunicationName() {
        return communicationName;
    }

    public void setCommunicationName(String communicationName) {
        this.communicationName = communicationName;
    }

    public String getCommunicationTitle() {
        return communicationTitle;
    }

    public void setCommunicationTitle(String communicationTitle) {
        this.communicationTitle = communicationTitle;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
