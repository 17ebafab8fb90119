/*
 * Stand-in for a crypto library's key factory interface that AdapterHolder implements (library
 * internal).
 */
package crypto;

import java.security.NoSuchAlgorithmException;
import javax.crypto.NoSuchPaddingException;

/** Creates a key object by name. */
public interface KeyProvider {
    Object createKey(String name) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
