/*
 * Holds one response field, the SaaS name, with a getter and setter.
 */
package in.soldatia.dlone.network.responses;

public class SaasDetail {
    private String saasName;

    public String getSaasName() {
        return saasName;
    }

    public void setSaasName(String saasName) {
        this.saasName = saasName;
    }
}
