package in.soldatia.dlone.spotsale.model;

import java.util.List;

/**
 * One spot-sale order as Spotsale_Activity submits it inside {@link Root}. Gson writes the fields
 * under their own names: the customer, the picked products, the totals, the location of the sale,
 * the survey answers and the URLs of the uploaded images.
 */
public class SubmitOrder {
    private int customerId;
    private String orderUid;
    private int otpVerified;
    private int isExistCustomer;
    private String totalAmount;
    private int paymentReceived;
    private List<products> products;
    private customer customer;
    private double lat;
    private double lng;
    private String ipAddress;
    private String surveyQus1;
    private int surveyQus2;
    private int surveyQus3;
    private List<String> images;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setOrderUid(String orderUid) {
        this.orderUid = orderUid;
    }

    public void setOtpVerified(int otpVerified) {
        this.otpVerified = otpVerified;
    }

    public void setIsExistCustomer(int isExistCustomer) {
        this.isExistCustomer = isExistCustomer;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPaymentReceived(int paymentReceived) {
        this.paymentReceived = paymentReceived;
    }

    public void setProducts(List<products> products) {
        this.products = products;
    }

    public void setCustomer(customer customer) {
        this.customer = customer;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSurveyQus1(String surveyQus1) {
        this.surveyQus1 = surveyQus1;
    }

    public void setSurveyQus2(int surveyQus2) {
        this.surveyQus2 = surveyQus2;
    }

    public void setSurveyQus3(int surveyQus3) {
        this.surveyQus3 = surveyQus3;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
