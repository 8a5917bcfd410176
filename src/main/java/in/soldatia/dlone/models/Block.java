/*
 * Serializable pair of a boxed id and a block name, read and written through plain accessors.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class Block implements Serializable {

    /**
     * Boxed, so null until setId is called.
     */
    private Long id;
    private String blockName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
}
