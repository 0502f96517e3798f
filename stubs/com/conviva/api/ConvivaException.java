// Stand-in for the video-analytics SDK's checked exception, which no registry serves.
package com.conviva.api;

public class ConvivaException extends Exception {
}
