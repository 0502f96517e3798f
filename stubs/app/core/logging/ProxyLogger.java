// Stand-in for the video-analytics SDK's proxy logger interface, which no registry serves.
package app.core.logging;

public interface ProxyLogger {
}
