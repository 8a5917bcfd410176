/*
 * Holds one bank account of a workforce record as a Serializable bean: the bank's id and name, the
 * applicant name, the account number, the IFSC code and the bank address, plus an int selection
 * flag that starts at 0.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class WorkForceBank implements Serializable {

    private Long id;
    /**
     * bankId and id are separate values; the bean keeps both and never sets one from the other.
     */
    private Long bankId;
    private String bankName;
    private String applicantName;
    /**
     * Text, so leading zeros and long digit runs are kept exactly; nothing here checks the format.
     */
    private String accountNo;
    private String ifscCode;
    private String bankAddress;
    /**
     * Defaults to 0 and is stored as given through setSelected.
     */
    private int selected = 0;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBankId() {
        return bankId;
    }

    public void setBankId(Long bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
