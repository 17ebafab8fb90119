/*
 * Stand-in for the device's AndroidKeyStore, which Robolectric does not have: a security provider
 * under that name whose EC key pair generator makes software P-256 pairs under the
 * KeyGenParameterSpec's alias, and whose key store hands them back. Keys live in memory for the
 * process; a key's certificate only carries its public key. DartSide installs it before launching.
 */
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The "AndroidKeyStore" provider: KeyStore.AndroidKeyStore and KeyPairGenerator.EC. */
public final class AndroidKeyStoreProvider extends Provider {
    static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1", "software stand-in for the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", Generator.class.getName());
    }

    /** Registers the provider, replacing one loaded by another class loader (an earlier sandbox). */
    public static void install() {
        final Provider current = Security.getProvider("AndroidKeyStore");
        if (current != null && current.getClass() == AndroidKeyStoreProvider.class) return;
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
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

    /** Looks keys up in KEYS; an alias without a key has no key and no certificate. */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(final String alias, final char[] password) {
            final KeyPair pair = KEYS.get(alias);
            return pair == null ? null : pair.getPrivate();
        }
        @Override public Certificate[] engineGetCertificateChain(final String alias) { return null; }
        @Override public Certificate engineGetCertificate(final String alias) {
            final KeyPair pair = KEYS.get(alias);
            return pair == null ? null : new Certificate("X.509") {
                @Override public byte[] getEncoded() { return new byte[0]; }
                @Override public void verify(final PublicKey key) { }
                @Override public void verify(final PublicKey key, final String sigProvider) { }
                @Override public String toString() { return alias; }
                @Override public PublicKey getPublicKey() { return pair.getPublic(); }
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
