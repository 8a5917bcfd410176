/*
 * Room row of the COUNTRY table, keyed by id with a name. With only the empty constructor, both
 * fields are set through the setters, by Room and by app code alike.
 */
package in.soldatia.dlone.household.storage;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "COUNTRY")
public class CountryEntity {

    @PrimaryKey
    private Long id;
    private String name;

    public CountryEntity() {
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
}
