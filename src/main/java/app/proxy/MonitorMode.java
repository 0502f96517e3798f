package app.proxy;

/**
 * An enumeration that specifies the mode in which the monitoring SDK has to run.
 * Options are as follows
 * <dl>
 *     <dt>CLIENT_SIDE</dt><dd>Application is a client side application.</dd>
 *     <dt>SERVER_SIDE</dt><dd>Application is a server-side application.</dd>
 * </dl>
 */
public enum MonitorMode {
    /**
     * Declaration order fixes ordinal(); keep it if callers rely on it.
     */
    CLIENT_SIDE,
    SERVER_SIDE
}
