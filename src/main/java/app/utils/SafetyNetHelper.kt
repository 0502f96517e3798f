package app.utils

import app.data.DataManager
import stub.safetynet.AttestationService

/** Starts the device's safety attestation with the API key and nonce the API gave. */
object SafetyNetHelper {
    fun runAttestation(dataManager: DataManager, apiKey: String, nonce: String) {
        AttestationService.attest(apiKey, nonce)
    }
}
