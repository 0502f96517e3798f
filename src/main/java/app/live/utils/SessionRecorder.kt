package app.live.utils

import android.content.Context
import android.net.TrafficStats

/**
 * Records the app's network use while a session runs: the bytes received and sent between start
 * and stop.
 */
class SessionRecorder {
    var running = false
        private set
    private var uid = 0
    private var startRx = 0L
    private var startTx = 0L
    var receivedBytes = 0L
        private set
    var sentBytes = 0L
        private set

    fun start(context: Context) {
        uid = context.applicationInfo.uid
        startRx = TrafficStats.getUidRxBytes(uid)
        startTx = TrafficStats.getUidTxBytes(uid)
        running = true
    }

    fun stop() {
        if (!running) return
        receivedBytes = TrafficStats.getUidRxBytes(uid) - startRx
        sentBytes = TrafficStats.getUidTxBytes(uid) - startTx
        running = false
    }
}
