// Stand-in for the video-analytics SDK's logger type and its log levels, which no registry serves.
package app.core;

public interface Logger {
    enum LogLevel { DEBUG, INFO, WARNING, ERROR }
}
