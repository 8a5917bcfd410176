/*
 * Room row of the STATE table: a state's id as key, its name and the countryId of its country.
 * Without a declared foreign key, Room stores any countryId, present in COUNTRY or not.
 */
package in.soldatia.dlone.household.storage;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "STATE")
public class StateEntity {

    @PrimaryKey
    private Long id;
    private String name;
    private Long countryId;

    public StateEntity() {
    }

    @Ignore
    public StateEntity(Long id, String name, Long countryId) {
        this.id = id;
        this.name = name;
        this.countryId = countryId;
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

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }
}
