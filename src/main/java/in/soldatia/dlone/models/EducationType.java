/*
 * Room entity stored in table EDUCATION_TYPE and keyed by the id it is given; the type name goes
 * in a column that is also named EDUCATION_TYPE.
 */
package in.soldatia.dlone.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "EDUCATION_TYPE")
public class EducationType implements Serializable {

    /**
     * No autoGenerate, so each row keeps the id that was set on it.
     */
    @PrimaryKey
    private Long id;
    @ColumnInfo(name = "EDUCATION_TYPE")
    private String educationType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEducationType() {
        return educationType;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    /**
     * The beneficiary form stores this name and reselects the spinner item by it
     * (Utils.spinnerIndex).
     */
    @Override
    public String toString() {
        // Returns null when no type name has been set.
        return educationType;
    }
}
