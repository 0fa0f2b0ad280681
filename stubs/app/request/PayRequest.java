// Stand-in for the payment SDK's request holder (app.request.PayRequest), which is not served.
package app.request;

public class PayRequest {
    public final String orderInfo;

    public PayRequest(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
