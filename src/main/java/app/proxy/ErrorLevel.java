package app.proxy;

/**
 * An enumeration of error levels.
 * <dl>
 * <dt>FATAL</dt><dd>
 *     Indicates an error condition that cannot be recovered from.
 * </dd>
 * <dt>WARNING</dt><dd>
 *     Indicates an error condition that the player is able to recover from.</dd>
 * </dl>
 */
public enum ErrorLevel {
    /**
     * Declaration order fixes ordinal(); FATAL is 0, WARNING is 1.
     */
    FATAL,
    WARNING
}
