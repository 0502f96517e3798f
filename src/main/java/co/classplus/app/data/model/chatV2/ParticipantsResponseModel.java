/*
 * Gson fills this class from the answer: the "data" object maps to ParticipantsResponse, and its
 * "participantList" array becomes ChatUser entries.
 */
package co.classplus.app.data.model.chatV2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.classplus.app.data.model.base.BaseResponseModel;

/**
 * The API's answer with one page of a conversation's participants: {"data": {"participantList": [...]}}.
 */
public class ParticipantsResponseModel extends BaseResponseModel {
    @SerializedName("data")
    private ParticipantsResponse participantsResponse;

    public ParticipantsResponse getParticipantsResponse() {
        return participantsResponse;
    }

    public static class ParticipantsResponse {
        @SerializedName("participantList")
        private ArrayList<ChatUser> participantList;

        /**
         * Stays null when the JSON has no participantList key, so check it before iterating.
         */
        public ArrayList<ChatUser> getParticipantList() {
            return participantList;
        }
    }
}
