package in.soldatia.dlone.spotsale.model;

import java.util.List;

/**
 * The body of spotSale/submitSpotSale/v1. Spotsale_Activity turns it into JSON with Gson, so the
 * field name is the JSON key: {"data": [order]}.
 */
public class Root {
    private List<SubmitOrder> data;

    public void setData(List<SubmitOrder> data) {
        this.data = data;
    }
}
