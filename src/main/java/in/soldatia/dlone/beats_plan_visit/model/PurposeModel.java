package in.soldatia.dlone.beats_plan_visit.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A visit purpose (table VISIT_PURPOSE) as listed by the server: purposeId and purposeName.
 */
@Entity(tableName = "VISIT_PURPOSE")
public class PurposeModel {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
