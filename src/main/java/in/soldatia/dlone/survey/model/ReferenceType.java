package in.soldatia.dlone.survey.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is used to set and get reference type
 */
@Entity(tableName = "REFERENCE_TYPE")
public class ReferenceType implements Serializable {

    /**
     * Gson uses the annotated names as JSON keys, so renaming a field does not change the key it
     * reads or writes.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("relationTypeId")
    private Long relationTypeId;
    @SerializedName("relationName")
    private String relationName;
    /**
     * Gson reads and writes this field under the key "referenceName", not "referenceType". The key
     * and the field name differ, so they must not be aligned by accident.
     */
    @SerializedName("referenceName")
    private String referenceType;
    @SerializedName("referenceTypeId")
    private Long referenceTypeId;

    // getter method for relation type id
    public Long getRelationTypeId() {
        return relationTypeId;
    }

    // setter method for relation type id
    public void setRelationTypeId(Long relationTypeId) {
        this.relationTypeId = relationTypeId;
    }

    // getter method for relation name
    public String getRelationName() {
        return relationName;
    }

    // setter method for relation name
    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    // getter method for reference type
    public String getReferenceType() {
        return referenceType;
    }

    // setter method for reference type
    public void setReferenceType(String reference_type) {
        this.referenceType = reference_type;
    }

    // getter method for reference type id
    public Long getReferenceTypeId() {
        return referenceTypeId;
    }

    // setter method for reference type id
    public void setReferenceTypeId(Long reference_type_id) {
        this.referenceTypeId = reference_type_id;
    }
}
