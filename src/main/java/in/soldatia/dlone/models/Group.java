/*
 * Room entity in GROUP_MODULES_TABLE that names a group and holds its list of Modules. The list is
 * a field of the group row itself, so storing it depends on a type converter for
 * ArrayList<Modules> being registered with the database.
 */
package in.soldatia.dlone.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "GROUP_MODULES_TABLE")
public class Group implements Serializable {

    /**
     * Primitive long with autoGenerate, so an id of 0 tells Room to assign a new one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String name;
    /**
     * Null until set; the getter returns this same list object, so changes made to it change this
     * group.
     */
    private ArrayList<Modules> listOfModules;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Modules> getListOfModules() {
        return listOfModules;
    }

    public void setListOfModules(ArrayList<Modules> listOfModules) {
        this.listOfModules = listOfModules;
    }
}
