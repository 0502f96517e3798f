/*
 * Describes one video template and makes it Parcelable. Its one constructor reads a Parcel, so in
 * this class new instances arise through CREATOR.
 */
package co.classplus.app.data.model.grow.videos;

import android.os.Parcel;
import android.os.Parcelable;

/** A video template: its id, name, thumbnail and video. */
public class VideoTemplate implements Parcelable {
    private int id;
    private String name;
    private String thumbnail;
    private String videoUrl;

    /**
     * Reads id, name, thumbnail and videoUrl in the same order writeToParcel writes them. The two
     * methods must change together, or the strings land in the wrong fields.
     */
    protected VideoTemplate(Parcel in) {
        id = in.readInt();
        name = in.readString();
        thumbnail = in.readString();
        videoUrl = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild templates from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<VideoTemplate> CREATOR = new Creator<VideoTemplate>() {
        @Override
        public VideoTemplate createFromParcel(Parcel in) {
            return new VideoTemplate(in);
        }

        @Override
        public VideoTemplate[] newArray(int size) {
            return new VideoTemplate[size];
        }
    };
}
