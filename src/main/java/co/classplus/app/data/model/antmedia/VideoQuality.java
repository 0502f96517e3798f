package co.classplus.app.data.model.antmedia;

import android.text.SpannableStringBuilder;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * A video quality the player can be switched to: the track's name, its renderer and selection,
 * the renderer's type, the label shown in the menu, and the track's height.
 */
public class VideoQuality {
    private final String trackLabel;
    private final int rendererIndex;
    private final DefaultTrackSelector.SelectionOverride selectionOverride;
    private final int type;
    private final SpannableStringBuilder text;
    private final String bitrate;

    public VideoQuality(String trackLabel, int rendererIndex, DefaultTrackSelector.SelectionOverride selectionOverride,
                        int type, SpannableStringBuilder text, String bitrate) {
        this.trackLabel = trackLabel;
        this.rendererIndex = rendererIndex;
        this.selectionOverride = selectionOverride;
        this.type = type;
        this.text = text;
        this.bitrate = bitrate;
    }

    public String getTrackLabel() {
        return trackLabel;
    }

    public int getRendererIndex() {
        return rendererIndex;
    }

    public DefaultTrackSelector.SelectionOverride getSelectionOverride() {
        return selectionOverride;
    }

    public int getType() {
        return type;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public String getBitrate() {
        return bitrate;
    }
}
