/*
 * Holds one document of a workforce record as a Serializable bean: an id, a docId, a name, a type,
 * two URL strings and a document number. Every field is nullable and set only through its setter.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class WorkForceDocument implements Serializable {

    private Long id;
    /**
     * docId is stored apart from docName and docType, and nothing checks that they match.
     */
    private Long docId;
    private String docName;
    private String docType;
    /**
     * Two independent URL strings; either may be null, and nothing requires the second when the
     * first is set.
     */
    private String docUrlOne;
    private String docUrlTwo;
    private String documentNumber;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocUrlOne() {
        return docUrlOne;
    }

    public void setDocUrlOne(String docUrlOne) {
        this.docUrlOne = docUrlOne;
    }

    public String getDocUrlTwo() {
        return docUrlTwo;
    }

    public void setDocUrlTwo(String docUrlTwo) {
        this.docUrlTwo = docUrlTwo;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }
}
