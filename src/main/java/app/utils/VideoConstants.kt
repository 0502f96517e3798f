package app.utils

/** Video values the API uses; `type` is the video type it names. */
object VideoConstants {
    enum class VideoType(val type: String) { YOUTUBE("YOUTUBE"), YOUTUBE_HTML("YOUTUBE_HTML"), YOUTUBE_LIVE("YOUTUBE_LIVE") }
}
