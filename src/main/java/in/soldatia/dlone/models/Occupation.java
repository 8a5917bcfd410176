/*
 * Mutable Serializable record of an occupation with an id, a function, a type and a selection
 * marker kept as an int.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class Occupation implements Serializable {

    private Long id;
    private String occupationFunction;
    private String occupationType;
    /**
     * Starts at 0 for every new instance and changes only through setSelected, which accepts any
     * int.
     */
    private int selected=0;

    public Occupation() {
    }

    /**
     * Sets only the function, so id and type stay null and selected stays 0.
     */
    public Occupation(String functionName) {
        this.occupationFunction=functionName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOccupationType() {
        return occupationType;
    }

    public void setOccupationType(String occupationType) {
        this.occupationType = occupationType;
    }

    public String getOccupationFunction() {
        return occupationFunction;
    }

    public void setOccupationFunction(String occupationFunction) {
        this.occupationFunction = occupationFunction;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
