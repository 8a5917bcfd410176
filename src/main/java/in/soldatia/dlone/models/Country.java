/*
 * Serializable pair of a boxed country id and a country name with plain accessors; both stay null
 * until their setters run.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class Country implements Serializable {

    private Long id;
    private String countryName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
