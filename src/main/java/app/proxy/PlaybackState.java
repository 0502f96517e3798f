package app.proxy;

/**
 * An enumeration of playback states.
 * <dl>
 * <dt>STOPPED</dt><dd>PlaybackState is in a stop state.</dd>
 * <dt>PLAYING</dt><dd>PlaybackState is in a playing state.</dd>
 * <dt>BUFFERING</dt><dd>PlaybackState is in a buffering state.</dd>
 * <dt>PAUSED</dt><dd>PlaybackState is in a paused state.</dd>
 * <dt>UNKNOWN</dt><dd>PlaybackState is in an unknown state.</dd>
 * </dl>
 */
public enum PlaybackState {
    /**
     * Declaration order fixes ordinal() and compareTo(); UNKNOWN is last, ordinal 4.
     */
    STOPPED,
    PLAYING,
    BUFFERING,
    PAUSED,
    UNKNOWN
}
