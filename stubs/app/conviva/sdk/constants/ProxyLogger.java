// Stand-in for the video-analytics SDK's error severity type, which no registry serves.
package app.conviva.sdk.constants;

public enum ProxyLogger { FATAL, WARNING }
