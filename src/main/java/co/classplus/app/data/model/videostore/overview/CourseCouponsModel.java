/*
 * Gson reads the GraphQL answer into two parts, errors and data. Data holds the coupons list and a
 * totalCount, and each CouponItem wraps one Coupon with its id, code, name and redeemId. A missing
 * key leaves its field null, so getErrors, getData and the nested getters can each return null.
 */
package co.classplus.app.data.model.videostore.overview;

import co.classplus.app.data.model.base.GraphqlError;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The GraphQL answer with a course's coupons (as the query's mapper shapes it), or its errors.
 */
public class CourseCouponsModel {
    @SerializedName("errors")
    private ArrayList<GraphqlError> errors;
    @SerializedName("data")
    private CouponsData data;

    public ArrayList<GraphqlError> getErrors() {
        return errors;
    }

    public CouponsData getData() {
        return data;
    }

    public static class CouponsData {
        @SerializedName("coupons")
        private ArrayList<CouponItem> couponsList;
        /**
         * Read as sent, separately from couponsList, so it need not equal getCouponsList().size().
         */
        @SerializedName("totalCount")
        private int totalCount;

        public ArrayList<CouponItem> getCouponsList() {
            return couponsList;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    /**
     * Each list entry nests the coupon one level down under "coupon". Reading a code therefore
     * takes getCouponsList().get(i).getCoupon().getCode().
     */
    public static class CouponItem {
        @SerializedName("coupon")
        private Coupon coupon;

        public Coupon getCoupon() {
            return coupon;
        }
    }

    public static class Coupon {
        @SerializedName("id")
        private String id;
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;
        /** The id of the student's claim of this coupon, when claimed. */
        @SerializedName("redeemId")
        private String redeemId;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getRedeemId() {
            return redeemId;
        }
    }
}
