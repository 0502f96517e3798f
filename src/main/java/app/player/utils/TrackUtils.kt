package app.player.utils

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

/** Which of the player's renderers offer tracks to choose from. */
object TrackUtils {
    /** A video renderer that has at least one track group. */
    @JvmStatic
    fun isRendererSupported(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean =
        mappedTrackInfo.getTrackGroups(rendererIndex).length > 0 &&
            mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO
}
