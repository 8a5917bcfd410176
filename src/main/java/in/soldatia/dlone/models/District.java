/*
 * Serializable holder for a district: a boxed id, a name and a district code. The code is kept as
 * a string, so leading zeros or letters in it survive.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class District implements Serializable {

    /**
     * Boxed, so null until setId is called.
     */
    private Long id;
    private String districtName;
    private String districtCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
