/*
 * Room row of the PANCHAYAT table: a panchayat's id as key, its name and the blockId of its block.
 * The entity declares no foreign key, so a blockId with no BLOCK row is stored as it is.
 */
package in.soldatia.dlone.household.storage;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "PANCHAYAT")
public class PanchayatEntity {

    @PrimaryKey
    private Long id;
    private String name;
    private Long blockId;

    public PanchayatEntity() {
    }

    /**
     * Room ignores this constructor and uses the empty one; it fills id, name and blockId in one
     * call.
     */
    @Ignore
    public PanchayatEntity(Long id, String name, Long blockId) {
        this.id = id;
        this.name = name;
        this.blockId = blockId;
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

    public Long getBlockId() {
        return blockId;
    }

    public void setBlockId(Long blockId) {
        this.blockId = blockId;
    }
}
