package app.proxy;

/**
 * An enumeration of player integrations that are available for usage.
 *
 * The integration to be used is read from the "Conviva.Module" key of the config map.
 *
 * The options are:
 * <dl>
 * <dt>ExoPlayer</dt><dd>Google ExoPlayer</dd>
 * <dt>Brightcove</dt><dd>Brightcove Player</dd>
 * <dt>NexStreaming</dt><dd>NexStreaming Player</dd>
 * </dl>
 */
public enum PlayerType {
    /**
     * Google ExoPlayer
     */
    ExoPlayer,
    /**
     * Brightcove Player
     */
    Brightcove,
    /**
     * NexStreaming Player
     */
    NexStreaming

}
