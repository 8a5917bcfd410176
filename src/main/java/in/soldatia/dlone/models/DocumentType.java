package in.soldatia.dlone.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "DOCUMENT_TYPE")
public class DocumentType implements Serializable {

    @PrimaryKey
    private Long id;
    private String docType;
    private String docName;
    /**
     * -1 means no length limit for the document number; the beneficiary form checks only other
     * values.
     */
    private int limitDocument = -1;
    private String moduleId;
    /**
     * OfflineDataDao.getDocumentByModules filters this value under the column name docModule.
     */
    @ColumnInfo(name = "docModule")
    private String moduleName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getLimitDocument() {
        return limitDocument;
    }

    public void setLimitDocument(int limitDocument) {
        this.limitDocument = limitDocument;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * The beneficiary form stores this name and reselects the spinner item by it
     * (Utils.spinnerIndex).
     */
    @Override
    public String toString() {
        return docName;
    }
}
