package in.soldatia.dlone.spotsale.model;

import java.util.ArrayList;

/**
 * One date group of the spot-sale analytics (spotSale/saleData/v1), shown as a group of
 * SpotsaleAnalyticsAdapter: the date as its header and the sale lines of that date. A group read
 * without lines keeps an empty list, so it shows its header only.
 */
public class SaleAnalytics {
    private String header;
    private ArrayList<Spotsaleorder> data = new ArrayList<>();

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public ArrayList<Spotsaleorder> getData() {
        return data;
    }

    public void setData(ArrayList<Spotsaleorder> data) {
        this.data = data;
    }
}
