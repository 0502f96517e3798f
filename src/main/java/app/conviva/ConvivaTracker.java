package app.conviva;

import android.util.Log;

import com.conviva.api.ConvivaException;

import app.core.Logger;
import app.conviva.sdk.constants.ProxyLogger;
import app.api.player.ConvivaSession;
import app.api.player.PlayerMonitorListener;
import app.proxy.PlaybackState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class extends the BasePlaybackTracker class and implements the PlayerMonitorListener.
 * It reports the activities of the player, such as its state (Playing, Buffering etc.), to the monitor.
 * Handles the Error reporting to Conviva.
 */

public class ConvivaTracker extends BasePlaybackTracker implements PlayerMonitorListener
{
  public static final String TAG = "f.g.e.d";

  public ConvivaSession monitor;

  /** Reference to Method used in reflection */
  public Method reportMethod;

  /** boolean value for reflection */
  public boolean useReflection;

    public ConvivaTracker () {

    }

  @Override
  public void reportError(String message, ProxyLogger severity) {
      try {
        if(monitor!=null) {
          // A FATAL error first moves the session to STOPPED and then sends the error.
          if(ProxyLogger.FATAL == severity){
            monitor.setPlayerState(ConvivaSession.PlayerState.STOPPED);
          }
          monitor.sendError(message,severity);
        }
      } catch (ConvivaException e) {
        logMessage("Exception occurred while reporting Error", Logger.LogLevel.DEBUG);
      }
  }

  /**
   * Returns the current position, or -1 if it is negative.
   *
   * @return int position.
   */
  @Override
  public int getPosition() {
    // The position comes from playheadPosition, and any negative value is returned as -1.
    int position = (int) this.playheadPosition;
    return position < 0 ? -1 : position;
  }


  /**
   * Reports CDN IP address to the monitor
   * @param ip
   */
  @Override
  public void reportCdnIp(String ip) {
    try {
      if (monitor != null) {
        // Null or empty addresses are not reported.
        if (ip != null && !ip.isEmpty()) {
          monitor.setCdnServerIp(ip, "CONVIVA");
        }
      }
    } catch (ConvivaException e) {
      logMessage(" Exception occured while checking CDN IP address " + e.toString(), Logger.LogLevel.DEBUG);
    }
  }

  /**
   * Function to send Dropped Frame Count in video pipeline
   * @param currentCount
   */
  @Override
  public void reportDroppedFrames(int currentCount) {
    if (monitor != null ) {
      // This unbraced if guards the whole try, so zero and negative counts are never sent.
      if (currentCount > 0)
      try {
        monitor.setDroppedFrameCount(currentCount);
      } catch (ConvivaException e) {
        logMessage("Exception occured while reporting Dropped frame count " + e.toString(), Logger.LogLevel.DEBUG);
      }
    }
  }



    /**
   * Reports the duration to the Conviva. Alert on duration.
   * @param totalDuration
   */
  @Override
  public void reportDuration(int totalDuration) {
    if (monitor != null ) {
      // Zero and negative durations are ignored.
      if (totalDuration > 0) {
        try {
          monitor.setDuration(totalDuration);
        } catch (ConvivaException e) {
          logMessage(" Exception occured while processing seekEnd ", Logger.LogLevel.DEBUG);
        }
      }
    }
  }


  /**
   *  To handle the bitrate adaption
   * @param newBitrate
   */
  @Override
  public void reportBitrate(int newBitrate,boolean isInitialBitrate) {
    if (monitor != null) {
      try {

        // Zero is reported but negative values are not. Failures here are dropped without logging.
        if (newBitrate >= 0) {
          if(!isInitialBitrate)
            monitor.setBitrate(newBitrate);
          else
            monitor.setInitialBitrate(newBitrate);
        }
      }

       catch (ConvivaException e) {
      }
    }
  }


  /**
   * Reports the end of a seek to the monitor.
   */

  @Override
  public void reportSeekEnded() {
    if (monitor != null ) {
      try {
        monitor.setSeekEnd();
      } catch (ConvivaException e) {
        logMessage(" Exception occured while processing seekEnd ", Logger.LogLevel.DEBUG);
      }
    }
  }

  /**
   * Reports the start of a seek to the monitor.
   */

  @Override
  public void reportSeekStarted() {
    if (monitor != null ) {
      try {
        // The seek start is always reported with 0.
        monitor.setSeekStart(0);
      } catch (ConvivaException e) {
        logMessage(" Exception occured while processing seekStart ", Logger.LogLevel.DEBUG);
      }
    }
  }


  /**
   * Used to report the playback state. This keeps track of the
   * Playing and Buffering status of the player.
   * If the state is changed, it notifies the Conviva about this change
   */
  @Override
  public void reportPlaybackState(PlaybackState newState) {
    try
    {
      // newState must not be null. A repeated state returns early without reporting anything.
      if(newState.equals(playbackState))
      {
        return;
      }

      // Report to Conviva if a monitor is set
      if(monitor!=null) {

        switch (newState) {
          case BUFFERING: {
            logMessage("onPlayerStateChanged : STATE_BUFFERING : Conviva  Report BUFFERING ", Logger.LogLevel.DEBUG);
            monitor.setPlayerState(ConvivaSession.PlayerState.BUFFERING);
            break;
          }

          case STOPPED:
            monitor.setPlayerState(ConvivaSession.PlayerState.STOPPED);
            logMessage("onPlayerStateChanged : STATE_ENDED : Conviva  Report STOPPED ", Logger.LogLevel.DEBUG);
            break;

          case PLAYING:
            monitor.setPlayerState(ConvivaSession.PlayerState.PLAYING);
            logMessage("onPlayerStateChanged : STATE_READY : Conviva  Report PLAYING ", Logger.LogLevel.DEBUG);
            break;

          case PAUSED:
            monitor.setPlayerState(ConvivaSession.PlayerState.PAUSED);
            logMessage("onPlayerStateChanged : STATE_READY : Conviva  Report PAUSE ", Logger.LogLevel.DEBUG);
            break;

          default:
            break;
        }
        // The state is recorded only when a monitor exists and setPlayerState did not throw.
        // Otherwise the same state is reported again on the next call. Unhandled states are still
        // recorded.
        playbackState = newState;
      }

    } catch (ConvivaException ex) {
      logMessage("Player state exception", Logger.LogLevel.DEBUG);
    }
  }

  /**
   * Handles resolution changes from player
   * @param videoWidth
   * @param videoHeight
   */

  @Override
  public void reportResolution(int videoWidth, int videoHeight) {
    logMessage("video size change. width:"+videoWidth+" height:"+videoHeight, Logger.LogLevel.DEBUG);
    if (monitor != null ) {
      try {
        // Width is sent first, so if it throws, the height is not sent.
        monitor.setVideoWidth(videoWidth);
        monitor.setVideoHeight( videoHeight);
      } catch (ConvivaException e) {
        logMessage("Exception occurred while reporting resolution", Logger.LogLevel.DEBUG);
      }
    }
  }


  @Override
  public void enableCdnLookup() {
    super.enableCdnLookup();
  }

  /**
   * Logs a message to the reflected object if possible, otherwise locally.
   *
   * @param message The message to log.
   * @param level The log level of the message.
   */
  public final void logMessage(String message, Logger.LogLevel level) {
    if (useReflection && reportMethod != null && monitor != null) {
      // The reflected method is called on the monitor with (message, level, this). Other
      // reflection failures, such as IllegalArgumentException, propagate to the caller.
      Object[] args = {message, level,this};
      try {
        reportMethod.invoke(monitor, args);
        return;
      } catch (IllegalAccessException | InvocationTargetException ex) {
        //Using default logger below
      }
    }

    // Fall back to the local Android log
    switch (level) {
      case DEBUG:
        Log.d(TAG, message);
        break;
      case INFO:
        Log.i(TAG, message);
        break;
      case WARNING:
        Log.w(TAG, message);
        break;
      case ERROR:
        Log.e(TAG, message);
        break;
      // Levels other than the four listed are not logged locally.
      default:
        break;
    }
  }

  @Override
  public void reportPlayheadTime() {

  }

  @Override
  public long getLastUpdateTime() {
    // Returns the playhead position, not a timestamp.
    return playheadPosition;
  }
}
