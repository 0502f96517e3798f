package app

import co.shield.zitdx.R

/** View ids that the code looks up by name. */
object ResourceIds {
    val swipeRefreshLayout = R.id.swipe_refresh_layout
    val tvMainHeading = R.id.tv_main_heading
    val tvSubHeading = R.id.tv_sub_heading
    val clMyVideos = R.id.cl_my_videos
    val ivMyVideoLogo = R.id.iv_my_video_logo
}
