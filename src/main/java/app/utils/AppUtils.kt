package app.utils

/**
 * Small text helpers.
 */
object AppUtils {
    /** Inserts insert into text at index: replaceFrom("a/upload/b", "x/", 9) gives "a/upload/x/b". */
    @JvmStatic
    fun replaceFrom(text: String, insert: String, index: Int): String {
        return text.substring(0, index) + insert + text.substring(index)
    }
}
