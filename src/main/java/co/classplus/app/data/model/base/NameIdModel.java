/*
 * Adds a list of id-name pairs under data to the message inherited from BaseResponseModel.
 */
package co.classplus.app.data.model.base;

import java.util.ArrayList;

/** An API answer {"data": {"list": [{"id": ..., "name": ...}]}}. */
public class NameIdModel extends BaseResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty list, so a Data whose list is never set returns an empty list rather
         * than null.
         */
        private ArrayList<NameId> list = new ArrayList<>();

        public ArrayList<NameId> getList() {
            return list;
        }
    }
}
