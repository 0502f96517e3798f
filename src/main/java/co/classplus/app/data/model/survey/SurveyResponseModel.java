package co.classplus.app.data.model.survey;

import co.classplus.app.data.model.common.deeplink.DeeplinkModel;

/**
 * The API's answer to the survey lookup of a screen: none, a survey to show (type 0) or a deeplink
 * to open (positive type; type 1 carries a hash so the same one is opened once).
 */
public class SurveyResponseModel {
    private SurveyData data;

    public SurveyData getData() {
        return data;
    }

    public static class SurveyData {
        private int type;
        private String surveyHash;
        private String deeplinkHash;
        private DeeplinkModel deeplink;

        public int getType() {
            return type;
        }

        public String getSurveyHash() {
            return surveyHash;
        }

        public String getDeeplinkHash() {
            return deeplinkHash;
        }

        public DeeplinkModel getDeeplink() {
            return deeplink;
        }
    }
}
