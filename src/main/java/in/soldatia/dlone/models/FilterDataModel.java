package in.soldatia.dlone.models;

import java.io.Serializable;
import java.util.Objects;

public class FilterDataModel implements Serializable {

    private Long id;
    private String name;
    private boolean checked;

    public FilterDataModel() {
    }

    public FilterDataModel(Long id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Lists drop repeats through contains() and LinkedHashSet, so two entries are the same when id
     * and name match; the checked state is not compared. The name counts because the "Created By"
     * entries all share id 1.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterDataModel that = (FilterDataModel) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
