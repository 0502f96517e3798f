package co.classplus.app.data.model.videostore.overview;

import co.classplus.app.data.model.base.GraphqlError;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The GraphQL answer to applying or reversing a coupon: the redemption (its id), or errors.
 */
public class CourseCouponApplyModel {
    @SerializedName("errors")
    private ArrayList<GraphqlError> errors;
    @SerializedName("data")
    private Redemption data;

    public ArrayList<GraphqlError> getErrors() {
        return errors;
    }

    public Redemption getData() {
        return data;
    }

    public static class Redemption {
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
