package app.data;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.NameIdModel;
import co.classplus.app.data.model.chat.CreateConversationResponse;
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

/**
 * The app's data: values stored on the device and the calls to the API.
 */
public interface DataManager {
    /** The stored access token of the signed-in user, or null. */
    String getAccessToken();

    /** The stored type of the signed-in user (AppConstants.UserType), or -1. */
    int getLoggedInUserType();

    /** Adds the user with this access token to the batch whose code is batchCode. */
    Observable<BaseResponseModel> addBatchByCode(String token, String batchCode);

    // Add class (batch classes)
    Observable<NameIdModel> getBatchSubjects(String token, int offset, int batchId);

    Observable<NameIdModel> getBatchFaculties(String token, String batchId, int offset);

    Observable<BaseResponseModel> addBatchClass(String token, JsonObject body);

    Observable<BaseResponseModel> updateBatchClass(String token, JsonObject body);

    // Chat (broadcast and group chat)
    /** Creates a conversation (a group, or a broadcast with its first message) from this body. */
    Observable<CreateConversationResponse> postConversation(String token, JsonObject body);

    /** Changes a conversation (its name) as the body says. */
    Observable<BaseResponseModel> updateConversation(String token, JsonObject body);

    /** One page of a conversation's participants whose names match search. */
    Observable<ParticipantsResponseModel> getParticipants(String token, String conversationId, String search, int limit, int offset);

    /** Removes the participants the body names from a conversation. */
    Observable<BaseResponseModel> removeParticipant(String token, JsonObject body);

    /** Sets whether the participant the body names may reply. */
    Observable<BaseResponseModel> updateReplyStatus(String token, JsonObject body);

    /** How many times an attachment of this name was added (0 at first). */
    int getAttachmentCount(String attachmentName);

    void setAttachmentCount(String attachmentName, int count);

    /** How many attachments are selected for the message being written. */
    int getSelectedCount();
}
