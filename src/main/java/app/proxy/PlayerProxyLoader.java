/*
 * Chooses and builds a PlayerProxy through reflection, so each integration class is loaded by name
 * only when it is needed. createProxy chooses the integration by testing the player object's class
 * against known player types. createProxyFromConfig chooses it from a PlayerType value in a config
 * map. Both then call a public (Object, MonitorLogger) constructor on the chosen class and call
 * initialize() on the new proxy. Each caught lookup or construction failure is written to the
 * Android log and to the given MonitorLogger, and the result stays null.
 */
package app.proxy;

import app.core.Logger;
import app.player.PlayerProxy;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class PlayerProxyLoader {
    private PlayerProxyLoader(){}

    // Picks the player integration from the player's class and instantiates it reflectively.
    public static PlayerProxy createProxy(Object player, MonitorLogger logger) {
        PlayerProxy proxy = null;
        Class proxyClass = null;
        // A null player throws NullPointerException here, before any lookup is tried.
        Class playerClass = player.getClass();

        try {
            android.util.Log.d("proxymonitor", "initConvivaDropIn:-- ");
            // isAssignableFrom also matches subclasses and implementors of the named type. If
            // either named class is missing at runtime, Class.forName throws, the catch logs it,
            // and proxyClass keeps its earlier value.
            if (Class.forName("com.google.android.exoplayer2.ExoPlayer").isAssignableFrom(playerClass)) {
                proxyClass = Class.forName("app.conviva.ConvivaPlaybackTracker");
                android.util.Log.d("proxymonitor", "initConvivaDropIn: ConvivaSDKExoPlayer");
            }
        } catch (Exception e) {
            android.util.Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            logger.log("No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
        }

        // A later match overwrites proxyClass, so on overlap the last matching block wins.
        try {
            // Both view classes select the same integration, but if the first lookup throws, the
            // second is never evaluated because both are inside one try.
            if (Class.forName("com.brightcove.player.view.BrightcoveExoPlayerVideoView").isAssignableFrom(playerClass) || Class.forName("com.brightcove.player.view.BrightcoveVideoView").isAssignableFrom(playerClass)){
                proxyClass = Class.forName("com.conviva.playerinterface.brightcove.ConvivaSDKBrightcove");
                android.util.Log.d("proxymonitor", "initConvivaDropIn: ConvivaSDKBrightcove");
            }
        } catch (Exception e) {
            android.util.Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            logger.log("No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
        }

        try {
            if (Class.forName("com.nexstreaming.nexplayerengine.NexPlayer").isAssignableFrom(playerClass)){
                proxyClass = Class.forName("com.conviva.playerinterface.nexstreaming.CVNexPlayerInterfaceSimplified");
                android.util.Log.d("proxymonitor", "initConvivaDropIn: ");
            }
        } catch (Exception e) {
            android.util.Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            logger.log("No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
        }

        // Stays null when no block matched or every lookup failed, and null is then returned.
        if (proxyClass != null){
            try {
                // getConstructor finds only a public constructor whose parameter types are exactly
                // (Object, MonitorLogger), or it throws NoSuchMethodException. A class that is not
                // a PlayerProxy fails the cast with ClassCastException, which none of these
                // catches handle.
                proxy = (PlayerProxy)proxyClass.getConstructor(Object.class, MonitorLogger.class).newInstance(player, logger);
                if (proxy != null) {
                    // initialize() runs only after construction succeeds; a runtime exception from
                    // it is not caught here and reaches the caller.
                    proxy.initialize();
                }
            } catch (InstantiationException e) {
                android.util.Log.d("proxymonitor", "initConvivaDropIn: 1");
                logger.log("1 No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
            } catch (IllegalAccessException e) {
                android.util.Log.d("proxymonitor", "initConvivaDropIn: 2");
                logger.log("2No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
            } catch (InvocationTargetException e) {
                android.util.Log.d("proxymonitor", "initConvivaDropIn: 3");
                // The constructor's own exception arrives wrapped, so the cause is logged rather
                // than the wrapper's message.
                logger.log("3No player proxy initialized : " + e.getCause(), Logger.LogLevel.INFO);
            } catch (NoSuchMethodException e) {
                android.util.Log.d("proxymonitor", "initConvivaDropIn: 4");
                logger.log("4No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
            }
        }

        return proxy;
    }

    // Picks the player integration from the "Conviva.Module" entry of the config; no player instance is passed.
    public static PlayerProxy createProxyFromConfig(Map<String, Object> config, MonitorLogger logger) {
        Class proxyClass = null;
        PlayerProxy proxy = null;
        PlayerType playerType = null;
        // Never reassigned, so the integration's constructor always receives null as its player.
        Object player = null;
        if (config != null && config.containsKey("Conviva.Module")){
            // A value under this key that is not a PlayerType throws ClassCastException outside
            // any try. A null config or a missing key leaves playerType null, so no branch
            // matches.
            playerType = (PlayerType)config.get("Conviva.Module");
        }

        try {
            android.util.Log.d("proxymonitor", " ");
            // The branches compare against distinct constants, so at most one sets proxyClass.
            if (playerType == PlayerType.ExoPlayer){
                proxyClass = Class.forName("app.conviva.ConvivaPlaybackTracker");
                android.util.Log.d("proxymonitor", "initConvivaDropIn: ConvivaSDKExoPlayer");
            }
        } catch (Exception e) {
            android.util.Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            logger.log("No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
        }

        try {
            if (playerType == PlayerType.Brightcove){
                proxyClass = Class.forName("com.conviva.playerinterface.brightcove.ConvivaSDKBrightcove");
                android.util.Log.d("proxymonitor", "initConvivaDropIn: ConvivaSDKBrightcove");
            }
        } catch (Exception e) {
            android.util.Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            logger.log("No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
        }

        try {
            if (playerType == PlayerType.NexStreaming){
                proxyClass = Class.forName("com.conviva.playerinterface.nexstreaming.CVNexPlayerInterfaceSimplified");
                android.util.Log.d("proxymonitor", "initConvivaDropIn: ");
            }
        } catch (Exception e) {
            android.util.Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            logger.log("No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
        }


        if (proxyClass != null){
            try {
                // Same lookup, cast, initialize() and logging sequence as in createProxy.
                proxy = (PlayerProxy)proxyClass.getConstructor(Object.class, MonitorLogger.class).newInstance(player, logger);
                if (proxy != null) {
                    proxy.initialize();
                }
            } catch (InstantiationException e) {
                android.util.Log.d("proxymonitor", "initConvivaDropIn: 1");
                logger.log("1 No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
            } catch (IllegalAccessException e) {
                android.util.Log.d("proxymonitor", "initConvivaDropIn: 2");
                logger.log("2No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
            } catch (InvocationTargetException e) {
                android.util.Log.d("proxymonitor", "initConvivaDropIn: 3");
                logger.log("3No player proxy initialized : " + e.getCause(), Logger.LogLevel.INFO);
            } catch (NoSuchMethodException e) {
                android.util.Log.d("proxymonitor", "initConvivaDropIn: 4");
                logger.log("4No player proxy initialized : " + e.getMessage(), Logger.LogLevel.INFO);
            }
        }

        // Null when the config named no known type, the integration class was not found, or
        // construction failed.
        return proxy;
    }

}
