/*
 * The device-bound P-256 key: the exported JWK verifies the raw signature. Robolectric has no
 * AndroidKeyStore, so the test registers one that keeps software EC keys in memory.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreEcHelperTest {
    static final Map<String, KeyPair> KEYS = new HashMap<>();

    @Test
    public void rawSignatureVerifiesAgainstTheExportedJwk() throws Exception {
        if (Security.getProvider("AndroidKeyStore") == null) {
            final java.security.Provider p = new java.security.Provider("AndroidKeyStore", "1", "test keystore") { };
            p.put("KeyStore.AndroidKeyStore", Store.class.getName());
            p.put("KeyPairGenerator.EC", Generator.class.getName());
            Security.addProvider(p);
        }
        final Map<String, String> jwk = KeyStoreEcHelper.INSTANCE.getPublicJwk("device");
        assertEquals("P-256", jwk.get("crv"));
        final byte[] data = "挑战".getBytes("UTF-8");
        final byte[] raw = KeyStoreEcHelper.INSTANCE.signToRaw("device", data);
        assertEquals(64, raw.length);
        final AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
        params.init(new ECGenParameterSpec("secp256r1"));
        final ECPoint w = new ECPoint(coordinate(jwk.get("x")), coordinate(jwk.get("y")));
        final PublicKey exported = KeyFactory.getInstance("EC")
                .generatePublic(new ECPublicKeySpec(w, params.getParameterSpec(ECParameterSpec.class)));
        final Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format");
        verifier.initVerify(exported);
        verifier.update(data);
        assertTrue(verifier.verify(raw));
    }

    private static BigInteger coordinate(final String base64Url) {
        return new BigInteger(1, Base64.decode(base64Url, Base64.URL_SAFE));
    }

    /** Generates a software P-256 pair under the KeyGenParameterSpec's alias. */
    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;

        @Override public void initialize(final int keysize, final SecureRandom random) { }

        @Override public void initialize(final AlgorithmParameterSpec params, final SecureRandom random) {
            this.alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override public KeyPair generateKeyPair() {
            try {
                final KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
                g.initialize(new ECGenParameterSpec("secp256r1"));
                final KeyPair pair = g.generateKeyPair();
                KEYS.put(this.alias, pair);
                return pair;
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Looks keys up in KEYS; a key's certificate only carries its public key. */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(final String alias, final char[] password) { return KEYS.get(alias).getPrivate(); }
        @Override public Certificate[] engineGetCertificateChain(final String alias) { return null; }
        @Override public Certificate engineGetCertificate(final String alias) {
            return new Certificate("X.509") {
                @Override public byte[] getEncoded() { return new byte[0]; }
                @Override public void verify(final PublicKey key) { }
                @Override public void verify(final PublicKey key, final String sigProvider) { }
                @Override public String toString() { return alias; }
                @Override public PublicKey getPublicKey() { return KEYS.get(alias).getPublic(); }
            };
        }
        @Override public Date engineGetCreationDate(final String alias) { return null; }
        @Override public void engineSetKeyEntry(final String alias, final Key key, final char[] password, final Certificate[] chain) { }
        @Override public void engineSetKeyEntry(final String alias, final byte[] key, final Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(final String alias, final Certificate cert) { }
        @Override public void engineDeleteEntry(final String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(final String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(final String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(final String alias) { return false; }
        @Override public String engineGetCertificateAlias(final Certificate cert) { return null; }
        @Override public void engineStore(final OutputStream stream, final char[] password) { }
        @Override public void engineLoad(final InputStream stream, final char[] password) { }
    }
}
