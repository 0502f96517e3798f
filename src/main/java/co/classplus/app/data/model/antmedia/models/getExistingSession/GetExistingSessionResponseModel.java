/*
 * Holds an existing live session's details behind getters only. Nothing here sets the fields, so
 * getExistingData returns null and the strings stay null until the model is filled from outside.
 */
package co.classplus.app.data.model.antmedia.models.getExistingSession;

/**
 * The API's answer with an existing live session's details.
 */
public class GetExistingSessionResponseModel {
    private ExistingData existingData;

    public ExistingData getExistingData() {
        return existingData;
    }

    /** The session's details. */
    public static class ExistingData {
        private String title;
        private String streamKey;
        /**
         * These flags are kept as int, not boolean, so an unfilled model reads 0 for both.
         */
        private int isTextAnimationEnabled;
        private int isLogoAnimationEnabled;

        public String getTitle() {
            return title;
        }

        public String getStreamKey() {
            return streamKey;
        }

        public int getIsTextAnimationEnabled() {
            return isTextAnimationEnabled;
        }

        public int getIsLogoAnimationEnabled() {
            return isLogoAnimationEnabled;
        }
    }
}
