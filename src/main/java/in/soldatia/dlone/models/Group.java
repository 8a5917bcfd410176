package in.soldatia.dlone.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {

    private long id;
    private String name;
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
