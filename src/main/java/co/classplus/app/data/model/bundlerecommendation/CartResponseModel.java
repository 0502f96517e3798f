package co.classplus.app.data.model.bundlerecommendation;

import co.classplus.app.data.model.base.BaseResponseModel;

/**
 * The API's answer to placing an order: the order's status and its id.
 */
public class CartResponseModel extends BaseResponseModel {
    private String status;
    private CartData data;

    public String getStatus() {
        return status;
    }

    public CartData getData() {
        return data;
    }

    public static class CartData {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
