/*
 * Room row of the VILLAGE table: a village's id as key, its name, and both the blockId and the
 * panchayatId it sits under. Neither id is declared a foreign key, and nothing here checks that
 * the panchayat belongs to that block.
 */
package in.soldatia.dlone.household.storage;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "VILLAGE")
public class VillageEntity {

    @PrimaryKey
    private Long id;
    private String name;
    private Long blockId;
    private Long panchayatId;

    public VillageEntity() {
    }

    /**
     * Ignored by Room; sets all four fields in one call, with blockId given before panchayatId.
     */
    @Ignore
    public VillageEntity(Long id, String name, Long blockId, Long panchayatId) {
        this.id = id;
        this.name = name;
        this.blockId = blockId;
        this.panchayatId = panchayatId;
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

    public Long getPanchayatId() {
        return panchayatId;
    }

    public void setPanchayatId(Long panchayatId) {
        this.panchayatId = panchayatId;
    }
}
