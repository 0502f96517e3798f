package app

import co.shield.zitdx.R

/** View ids that code outside the layouts' own screens looks up. */
object ResourceIds {
    val tv_day_name = R.id.tv_day_name
    val rv_timing = R.id.rv_timing
    val tv_add_new = R.id.tv_add_new
    val ll_day = R.id.ll_day
    val tv_remove_day = R.id.tv_remove_day
    val swipeRefreshLayout = R.id.swipe_refresh_layout
    val tvMainHeading = R.id.tv_main_heading
    val tvSubHeading = R.id.tv_sub_heading
    val clMyVideos = R.id.cl_my_videos
    val ivMyVideoLogo = R.id.iv_my_video_logo
}
