package app.proxy;

/**
 * An enumeration that specifies the stream type.
 * <dl>
 * <dt>UNKNOWN</dt><dd>Video isn't in LIVE, VOD modes. </dd>
 * <dt>LIVE</dt><dd>Video is in live streaming mode.</dd>
 * <dt>VOD</dt><dd>Video is in VOD mode.</dd>
 * </dl>
 */
public enum StreamType {
    /**
     * UNKNOWN is declared first, so its ordinal() is 0.
     */
    UNKNOWN,
    LIVE,
    VOD
}
