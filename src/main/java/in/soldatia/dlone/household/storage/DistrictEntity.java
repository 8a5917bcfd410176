/*
 * Room row of the DISTRICT table: a district's id as key, its name and the stateId of its state.
 * No foreign key is declared, so Room does not check that stateId names a stored state.
 */
package in.soldatia.dlone.household.storage;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "DISTRICT")
public class DistrictEntity {

    @PrimaryKey
    private Long id;
    private String name;
    private Long stateId;

    public DistrictEntity() {
    }

    @Ignore
    public DistrictEntity(Long id, String name, Long stateId) {
        this.id = id;
        this.name = name;
        this.stateId = stateId;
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

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }
}
