/*
 * Stand-in for a crypto library's engine factory (library internal).
 */
package crypto;

import java.security.NoSuchAlgorithmException;
import javax.crypto.NoSuchPaddingException;

/** Derives an engine instance from an algorithm name and a provider. */
public interface KeyDeriver {
    Object derive(String name, Object provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
