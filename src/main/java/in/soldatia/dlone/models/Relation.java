/*
 * Maps the RELATION_TYPE Room table to a Serializable row with an id, a relation name and a
 * relation type string. With no constructor declared, Room builds it through the implicit
 * no-argument one and fills the private fields through the setters.
 */
package in.soldatia.dlone.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "RELATION_TYPE")
public class Relation implements Serializable {

    /**
     * Boxed Long key, so an unset id is null; as the table's primary key, no two stored rows may
     * share it.
     */
    @PrimaryKey
    private Long id;
    private String relationName;
    private String relationType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    /**
     * The beneficiary form stores this name and reselects the spinner item by it
     * (Utils.spinnerIndex).
     */
    @Override
    public String toString() {
        return relationName;
    }
}
