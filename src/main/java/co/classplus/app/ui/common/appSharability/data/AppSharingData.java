/*
 * Carries what a share needs across Android components as a Parcelable: a link, a message and an
 * optional template of title, key, organization name and app icon URL. writeToParcel and the
 * Parcel constructor must keep the same order: two strings, a presence byte, then the four
 * template strings only when that byte is 1. The analytics event is never written, so it is null
 * on any copy rebuilt from a parcel and has to be set again there.
 */
package co.classplus.app.ui.common.appSharability.data;

import android.os.Parcel;
import android.os.Parcelable;

/** What a share sends: the share link, the message built from it and the template it fills. */
public class AppSharingData implements Parcelable {
    private String shareUrl;
    private String shareMessage;
    private Template template;
    /**
     * Left out of the parcel. Being transient also keeps it out of Java serialization and Gson.
     */
    private transient CleverTapEventData eventData;

    public AppSharingData() {
    }

    protected AppSharingData(Parcel in) {
        shareUrl = in.readString();
        shareMessage = in.readString();
        // A zero byte means no template was written, so template stays null. These reads must
        // follow writeToParcel's order exactly, or the strings land in the wrong fields.
        if (in.readByte() != 0) {
            template = new Template();
            template.title = in.readString();
            template.key = in.readString();
            template.orgName = in.readString();
            template.appIconUrl = in.readString();
        }
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public Template getTemplate() {
        return template;
    }

    public CleverTapEventData getEventData() {
        return eventData;
    }

    public void setEventData(CleverTapEventData eventData) {
        this.eventData = eventData;
    }

    /** The shared item's title and key and the organization it comes from. */
    public static class Template {
        private String title;
        private String key;
        private String orgName;
        private String appIconUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public void setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareUrl);
        dest.writeString(shareMessage);
        // Presence flag: 1 is followed by four strings, and 0 by nothing. With no template, for
        // example, the parcel holds only shareUrl, shareMessage and 0.
        dest.writeByte((byte) (template != null ? 1 : 0));
        if (template != null) {
            dest.writeString(template.title);
            dest.writeString(template.key);
            dest.writeString(template.orgName);
            dest.writeString(template.appIconUrl);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild instances through the Parcel constructor.
     */
    public static final Creator<AppSharingData> CREATOR = new Creator<AppSharingData>() {
        @Override
        public AppSharingData createFromParcel(Parcel in) {
            return new AppSharingData(in);
        }

        @Override
        public AppSharingData[] newArray(int size) {
            return new AppSharingData[size];
        }
    };
}
