package app.utils

import android.content.Context
import android.util.Log

/**
 * Values the app's screens and its API share.
 */
object AppConstants {
    enum class Validity(val value: Int) { INVALID(-1) }

    /** The stored type of the signed-in user. */
    enum class UserType(val value: Int) { TUTOR(0), STUDENT(1), PARENT(2), GUEST(3) }

    enum class UserRole(val value: Int) { TUTOR(0), STUDENT(1), PARENT(2) }

    enum class YesNo(val value: Int) { NO(0), YES(1) }

    enum class SortOption(val value: String) { CREATED_AT("CREATED_AT"), NAME("NAME"), TITLE("TITLE") }

    enum class ContentType(val value: Int) { FOLDER(1), VIDEO(2), ATTACHMENT(3) }

    enum class ConversationType(val value: Int) { ONE_TO_ONE(1), GROUP(2), BROADCAST(3) }

    /** The home cards; `type` is the card type the API names. */
    enum class CardType(val type: String) {
        ACTION_CAROUSEL("ACTION_CAROUSEL"), BANNER_CAROUSEL("BANNER_CAROUSEL"),
        CAROUSEL_CARDS_WITH_TEXT_1("CAROUSEL_CARDS_WITH_TEXT_1"), CAROUSEL_CARDS_WITH_TEXT_3("CAROUSEL_CARDS_WITH_TEXT_3"),
        CAROUSEL_EVENTS("CAROUSEL_EVENTS"), CONTINUE("CONTINUE"),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG("COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG"),
        COURSE_IMAGE_CAROUSEL_NEW("COURSE_IMAGE_CAROUSEL_NEW"), COURSE_LISTING_FILTER_SORT_1("COURSE_LISTING_FILTER_SORT_1"),
        EMPTY_RESOURCE("EMPTY_RESOURCE"), EZ_CREDIT("EZ_CREDIT"), FEEDBACK_CONTENT_RATING("FEEDBACK_CONTENT_RATING"),
        FEEDBACK_STAR("FEEDBACK_STAR"), FIXED("FIXED"), FOCUS_CONTENT("FOCUS_CONTENT"), GAMES_LISTING("GAMES_LISTING"),
        INFO_1("INFO_1"), JW_INLINE_LIST("JW_INLINE_LIST"), LISTING_VIDEOS("LISTING_VIDEOS"),
        LISTING_WITHOUT_FILTER_SORT("LISTING_WITHOUT_FILTER_SORT"), LIVE("LIVE"), ONBOARDING_PROGESS("ONBOARDING_PROGESS"),
        PAYMENT_CAROUSEL_CARDS("PAYMENT_CAROUSEL_CARDS"), PURCHASE_COURSE_DESIGN_CARD("PURCHASE_COURSE_DESIGN_CARD"),
        SHARE("SHARE"), SHARE_APP_NEW("SHARE_APP_NEW"), SIMPLE_CTA_HEADING("SIMPLE_CTA_HEADING"),
        STAGGERED_TEXT("STAGGERED_TEXT"), STATS("STATS"), STATS_TILES_CARD("STATS_TILES_CARD"), TEXT_LIST("TEXT_LIST"),
        UPCOMING_LIVE_CLASSES("UPCOMING_LIVE_CLASSES"), WEB_VIEW("WEB_VIEW")
    }

    /** Records an analytics event. */
    @JvmStatic
    fun logEvent(event: String) {
        Log.i("Analytics", event)
    }

    /** Records an analytics event for the screen of this context. */
    @JvmStatic
    fun logEventWithContext(context: Context?, event: String) {
        Log.i("Analytics", "${context?.javaClass?.simpleName}: $event")
    }
}
