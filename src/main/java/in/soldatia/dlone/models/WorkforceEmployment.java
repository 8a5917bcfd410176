/*
 * Holds one employment entry of a workforce record: the employer's name, position and address,
 * start and end dates as text, and an int currentlyWorking flag.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class WorkforceEmployment implements Serializable {

    private Long id;
    private String employerName;
    private String employerPosition;
    private String employerAddress;
    /**
     * Dates are Strings, so their format is whatever the caller writes, and nothing enforces start
     * before end.
     */
    private String startDate;
    private String endDate;
    /**
     * Primitive int with no initializer, so it is 0 until setCurrentlyWorking runs; endDate is
     * kept whatever this flag holds.
     */
    private int currentlyWorking;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getEmployerPosition() {
        return employerPosition;
    }

    public void setEmployerPosition(String employerPosition) {
        this.employerPosition = employerPosition;
    }

    public String getEmployerAddress() {
        return employerAddress;
    }

    public void setEmployerAddress(String employerAddress) {
        this.employerAddress = employerAddress;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getCurrentlyWorking() {
        return currentlyWorking;
    }

    public void setCurrentlyWorking(int currentlyWorking) {
        this.currentlyWorking = currentlyWorking;
    }
}
