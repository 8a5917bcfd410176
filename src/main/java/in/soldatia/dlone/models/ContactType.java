/*
 * Serializable entry for a contact type: a boxed id, a type code and a display name, all null
 * until set. EmailType reuses this shape by extending it.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class ContactType implements Serializable {

    private Long id;
    private String type;
    private String name;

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
}
