package co.classplus.app.data.model.wellenia.safetynet

/** The API's answer for the safety attestation: the key and nonce to start it with. */
class SafetyNetBaseResponseModel(val data: Data? = null) {
    class Data(val apiKey: String? = null, val nonce: String? = null)
}
