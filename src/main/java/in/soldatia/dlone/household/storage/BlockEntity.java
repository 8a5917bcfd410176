/*
 * Room row of the BLOCK table: a block's id as key, its name and the districtId it belongs under.
 * Room fills rows through the empty constructor and the setters.
 */
package in.soldatia.dlone.household.storage;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "BLOCK")
public class BlockEntity {

    @PrimaryKey
    private Long id;
    private String name;
    private Long districtId;

    public BlockEntity() {
    }

    @Ignore
    public BlockEntity(Long id, String name, Long districtId) {
        this.id = id;
        this.name = name;
        this.districtId = districtId;
    }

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

    public Long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Long districtId) {
        this.districtId = districtId;
    }
}
