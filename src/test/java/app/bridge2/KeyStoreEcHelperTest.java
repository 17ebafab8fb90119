/*
 * The device-bound P-256 keys as Dart reaches them on MainActivity's keystore channel, with the
 * host's software AndroidKeyStore: an alias keeps its key, the exported JWK verifies the raw
 * signature, and signing with an alias that has no key answers an error.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import chat.vibeforge.hutian.DartSide;
import chat.vibeforge.hutian.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Map;

/**
 * The host's software AndroidKeyStore provider backs the keys, so the real keystore calls run
 * under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyStoreEcHelperTest {
    /**
     * The channel name is read from MainActivity, so the test follows it if it changes.
     */
    private static final String CHANNEL = MainActivity.KEYSTORE_CHANNEL;

    @Test
    public void rawSignatureVerifiesAgainstTheExportedJwk() throws Exception {
        final DartSide dart = new DartSide();
        // Asking for a JWK with a new alias creates its key pair; the two calls after this one
        // show the key is kept per alias and differs between aliases.
        final Map<?, ?> jwk = (Map<?, ?>) dart.call(CHANNEL, "getPublicJwk", Map.of("alias", "device"));
        assertEquals("P-256", jwk.get("crv"));
        assertEquals(jwk, dart.call(CHANNEL, "getPublicJwk", Map.of("alias", "device")));
        assertNotEquals(jwk, dart.call(CHANNEL, "getPublicJwk", Map.of("alias", "other")));
        final byte[] data = "挑战".getBytes(StandardCharsets.UTF_8);
        final byte[] raw = (byte[]) dart.call(CHANNEL, "signToRaw", Map.of("alias", "device", "data", data));
        // A raw P-256 signature is r followed by s, 32 bytes each, with no DER wrapping.
        assertEquals(64, raw.length);
        // Rebuilds the public key from the JWK's x and y on the named secp256r1 curve, so the
        // check uses only what was exported.
        final AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
        params.init(new ECGenParameterSpec("secp256r1"));
        final ECPoint w = new ECPoint(coordinate(jwk.get("x")), coordinate(jwk.get("y")));
        final PublicKey exported = KeyFactory.getInstance("EC")
                .generatePublic(new ECPublicKeySpec(w, params.getParameterSpec(ECParameterSpec.class)));
        // The P1363 verifier takes the raw r||s form that signToRaw returns, not DER.
        final Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format");
        verifier.initVerify(exported);
        verifier.update(data);
        assertTrue(verifier.verify(raw));
        // Unlike getPublicJwk, signing does not create a key: an alias never asked for answers the
        // keystore_failed error code.
        assertEquals("error:keystore_failed", dart.call(CHANNEL, "signToRaw", Map.of("alias", "missing", "data", data)));
    }

    private static BigInteger coordinate(final Object base64Url) {
        // JWK coordinates are base64url; signum 1 keeps a high first bit from being read as a
        // negative number.
        return new BigInteger(1, Base64.decode((String) base64Url, Base64.URL_SAFE));
    }
}
