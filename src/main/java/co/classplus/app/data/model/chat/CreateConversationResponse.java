/*
 * Maps the answer's data object onto ConversationDetail through SerializedName and adds the
 * inherited message. The new conversation's id is read as
 * getConversationDetail().getConversationId().
 */
package co.classplus.app.data.model.chat;

import com.google.gson.annotations.SerializedName;

import co.classplus.app.data.model.base.BaseResponseModel;

/**
 * The API's answer to a new conversation: {"data": {"conversationId": "..."}}.
 */
public class CreateConversationResponse extends BaseResponseModel {
    /**
     * The Java field name differs from the JSON key, so this annotation is what binds the two.
     */
    @SerializedName("data")
    private ConversationDetail conversationDetail;

    public ConversationDetail getConversationDetail() {
        return conversationDetail;
    }

    public static class ConversationDetail {
        @SerializedName("conversationId")
        private String conversationId;

        public String getConversationId() {
            return conversationId;
        }
    }
}
