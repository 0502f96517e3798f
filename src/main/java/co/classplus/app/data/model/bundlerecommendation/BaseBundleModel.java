package co.classplus.app.data.model.bundlerecommendation;

import co.classplus.app.data.model.base.GraphqlError;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The courses bundled with a course, keyed by course id, or the errors of the request.
 */
public class BaseBundleModel {
    private LinkedHashMap<String, JsonElement> data;
    private ArrayList<GraphqlError> errors;

    public LinkedHashMap<String, JsonElement> getData() {
        return data;
    }

    public ArrayList<GraphqlError> getErrors() {
        return errors;
    }
}
