package co.classplus.app.data.model.videostore.overview;

/**
 * The API's answer to a course status update (the course overview's like shares the endpoint): its
 * message and, when the app should show the publish modal, whether to open it.
 */
public class PublishUnpublishResponseModel extends LikeResponseModel {
    private PublishUnpublishModel publishUnpublishModel;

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
