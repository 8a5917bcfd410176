/*
 * Serializable Room entity for table LANGUAGE: a boxed id as primary key, a type code, a display
 * name and an int selection flag.
 */
package in.soldatia.dlone.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "LANGUAGE")
public class Language implements Serializable {

    /**
     * No autoGenerate, so each row keeps the id it was given.
     */
    @PrimaryKey
    private Long id;
    private String type;
    private String name;
    /**
     * Stored as a column like the other fields, so a selection saved here stays with the row; it
     * starts at 0.
     */
    private int selected = 0;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
