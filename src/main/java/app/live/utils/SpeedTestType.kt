package app.live.utils

/** The steps of a speed test, by ordinal: the config, the server list, the download and the upload test. */
enum class SpeedTestType {
    SPEED_TEST_CONFIG,
    SPEED_TEST_SERVERS,
    DOWNLOAD,
    UPLOAD
}
