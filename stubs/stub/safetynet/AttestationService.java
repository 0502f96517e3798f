// Stand-in for the device safety-attestation service (a Play services client, which no registry
// here serves): it records each attestation it is asked for, with its API key and nonce.
package stub.safetynet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AttestationService {
    /** An attestation as it was asked for. */
    public record Attestation(String apiKey, String nonce) {
    }

    public static final List<Attestation> attestations = new CopyOnWriteArrayList<>();

    private AttestationService() {
    }

    public static void attest(String apiKey, String nonce) {
        attestations.add(new Attestation(apiKey, nonce));
    }
}
