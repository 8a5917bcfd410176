/*
 * Room entity for table NAVIGATION_MODULES that describes one module and four permission flags:
 * create, edit, delete and display. The flags are plain booleans stored as columns, and the raw
 * action list sits beside them in a transient JSONArray.
 */
package in.soldatia.dlone.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONArray;

import java.io.Serializable;

@Entity(tableName = "NAVIGATION_MODULES")
public class Modules implements Serializable {

    /**
     * No autoGenerate, so each module keeps the id it was given.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private boolean create;
    private boolean edit;
    private boolean delete;
    /**
     * Primitive booleans, so all four flags read as false until they are set.
     */
    private boolean display;
    /**
     * Transient: JSONArray is not Serializable (modules travel as Intent extras) and is left out
     * of the Gson and database copies. The create/edit/delete/display flags hold what it lists.
     */
    private transient JSONArray actions;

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

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    /**
     * Returns null after Java deserialization, because transient fields are not restored.
     */
    public JSONArray getActions() {
        return actions;
    }

    /**
     * Serialization does not write this value; only the flags above survive a
     * serialize-and-restore round trip.
     */
    public void setActions(JSONArray actions) {
        this.actions = actions;
    }
}
