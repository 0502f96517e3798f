package co.classplus.app.data.model.videostore.overview;

/**
 * The API's answer to publishing or unpublishing a course: its message and, when the app should
 * show the publish modal, whether to open it.
 */
public class PublishUnpublishResponseModel {
    private String message;
    private PublishUnpublishModel publishUnpublishModel;

    public String getMessage() {
        return message;
    }

    public PublishUnpublishModel getPublishUnpublishModel() {
        return publishUnpublishModel;
    }

    public static class PublishUnpublishModel {
        private boolean isOpenModal;

        public boolean isOpenModal() {
            return isOpenModal;
        }
    }
}
