/*
 * Serializable record of one issued asset: its type, name, serial number and issue and return
 * dates. The dates are kept as strings with no parsing, so any date format passes through
 * unchanged.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class AssetsModel implements Serializable {

    private String type;
    private String assetName;
    private String serialNo;
    /**
     * Nothing here checks the date format or that returnDate falls after issueDate.
     */
    private String issueDate;
    /**
     * Stays null until setReturnDate is called, and nothing in this class treats a null value
     * specially.
     */
    private String returnDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
}
