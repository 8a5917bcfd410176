package in.soldatia.dlone.farm_module.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A farm as stored locally (table FARM_UNIT): the farm id and its cycle start date.
 */
@Entity(tableName = "FARM_UNIT")
public class FarmUnit {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String startDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
