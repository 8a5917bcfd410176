/*
 * Holds one filter choice as an int id, a display name, a count and a selected flag; the only
 * constructor sets all four, so there is no unset state.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class WfFilterModel implements Serializable {

    private int id;
    private String filterName;
    private int count;
    private boolean selected;

    public WfFilterModel(int id, String filterName, int count, boolean selected) {
        this.id = id;
        this.filterName = filterName;
        this.count = count;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes this instance in place, so every list or holder that shares the object sees the new
     * flag at once.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
