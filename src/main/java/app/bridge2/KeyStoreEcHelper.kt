/*
 * Keeps ECDSA P-256 signing keys in the Android KeyStore and converts them into JWK and
 * raw-signature byte formats. getPublicJwk creates the key on first use and encodes the public
 * point's coordinates. signToRaw signs with the stored private key and converts the
 * variable-length DER output to fixed-width r||s. Both paths rely on padTo32Bytes to normalise
 * BigInteger bytes to 32, and derToRawRS uses readDerLength for both the short and long DER length
 * forms.
 */
package app.bridge2

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

/**
 * Manages ECDSA P-256 key pairs in the Android KeyStore.
 * The public key is exported as a base64url-unpadded JWK.
 */
object KeyStoreEcHelper {

    private const val KEYSTORE_TYPE = "AndroidKeyStore"
    private const val SIGNATURE_ALGORITHM = "SHA256withECDSA"

    val lock = Any()

    /**
     * Return the public key of [keyAlias] as a JWK map (kty=EC, crv=P-256, x=…, y=…).
     * Creates the key pair if it does not exist.
     */
    fun getPublicJwk(keyAlias: String): Map<String, String> {
        // load(null) must be called before any AndroidKeyStore lookup; this keystore takes no
        // stream or password.
        val ks = KeyStore.getInstance(KEYSTORE_TYPE).also { it.load(null) }
        if (!ks.containsAlias(keyAlias)) {
            createP256Key(keyAlias)
        }
        // The KeyStore exposes a generated pair's public key through the certificate stored with
        // it, so the key is read from there.
        val cert = ks.getCertificate(keyAlias)
        val ecPublic = cert.publicKey as ECPublicKey
        // BigInteger.toByteArray is signed, big-endian and minimal. A coordinate with its top bit
        // set gains a leading zero byte (33 bytes), and a small one can be shorter than 32;
        // padding handles both cases.
        val x = padTo32Bytes(ecPublic.w.affineX.toByteArray())
        // Base64url without padding or line breaks, as JWK coordinates use, so 32 bytes become 43
        // characters.
        val xBase64 = Base64.encodeToString(x, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        val y = padTo32Bytes(ecPublic.w.affineY.toByteArray())
        val yBase64 = Base64.encodeToString(y, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        return mapOf("kty" to "EC", "crv" to "P-256", "x" to xBase64, "y" to yBase64)
    }

    /**
     * Sign [data] with the key stored under [keyAlias] and return an ECDSA P-256 raw signature (r||s, 64 bytes).
     * The DER signature from KeyStore is converted to raw r||s.
     */
    fun signToRaw(keyAlias: String, data: ByteArray): ByteArray {
        val ks = KeyStore.getInstance(KEYSTORE_TYPE).also { it.load(null) }
        // AndroidKeyStore keys are fetched with a null password. A missing alias yields null, and
        // the cast to PrivateKey below then throws.
        val privateKey = ks.getKey(keyAlias, null)
        val sig = Signature.getInstance(SIGNATURE_ALGORITHM)
        sig.initSign(privateKey as PrivateKey)
        sig.update(data)
        // The signature is a DER SEQUENCE of two INTEGERs, and its length varies with the leading
        // bytes of r and s.
        val derSig = sig.sign()
        return derToRawRS(derSig)
    }

    // ── Private helpers ──────────────────────────────────────────────────────

    private fun createP256Key(keyAlias: String) {
        val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE_TYPE)
        // Sign-only key on the secp256r1 curve, restricted to SHA-256 and usable without user
        // authentication.
        val specBuilder = KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_SIGN)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setUserAuthenticationRequired(false)
        kpg.initialize(specBuilder.build())
        kpg.generateKeyPair()
    }

    /**
     * Pad or trim [bytes] to exactly 32 bytes for P-256 coordinate encoding.
     * The raw bytes from `toByteArray()` can have a leading zero sign byte.
     */
    fun padTo32Bytes(bytes: ByteArray): ByteArray {
        val result = ByteArray(32)
        // Longer input keeps its last 32 bytes; shorter input is right-aligned with leading zeros.
        // For example, 33 bytes give start 1 and copy 32 bytes to position 0, while 31 bytes give
        // start 0 and copy 31 bytes to position 1.
        val start = if (bytes.size > 32) bytes.size - 32 else 0
        val actualLen = bytes.size - start
        val destPos = 32 - actualLen
        bytes.copyInto(result, destPos, start, start + actualLen)
        return result
    }

    /**
     * Convert a DER-encoded ECDSA signature to raw r||s (32+32 bytes).
     * DER structure: 0x30 <totalLen> [0x02 <rLen> <r>] [0x02 <sLen> <s>]
     */
    private fun derToRawRS(der: ByteArray): ByteArray {
        var offset = 0
        // Each structural check throws IllegalArgumentException without a message on malformed
        // input.
        if (der[offset++].toInt() and 0xFF != 0x30) throw IllegalArgumentException()
        val (totalLen, lenOffset) = readDerLength(der, offset)
        offset = lenOffset
        // The outer length must cover exactly the remaining bytes, so both trailing and missing
        // bytes are rejected.
        if ((der.size - offset) != totalLen) throw IllegalArgumentException()
        // Read R
        if (der[offset++].toInt() and 0xFF != 0x02) throw IllegalArgumentException()
        val (rLen, rLenOffset) = readDerLength(der, offset)
        offset = rLenOffset
        // copyOfRange throws if rLen runs past the array. r may be 33 bytes because of a sign
        // zero, which padTo32Bytes trims later.
        val r = der.copyOfRange(offset, offset + rLen)
        offset += rLen
        // Read S
        if (der[offset++].toInt() and 0xFF != 0x02) throw IllegalArgumentException()
        val (sLen, sLenOffset) = readDerLength(der, offset)
        offset = sLenOffset
        val s = der.copyOfRange(offset, offset + sLen)
        offset += sLen
        // No bytes may follow s.
        if (offset != der.size) throw IllegalArgumentException()
        val rPadded = padTo32Bytes(r)
        val sPadded = padTo32Bytes(s)
        // r fills bytes 0 to 31 and s fills bytes 32 to 63.
        val result = ByteArray(64)
        rPadded.copyInto(result, 0, 0, 32)
        sPadded.copyInto(result, 32, 0, 32)
        return result
    }

    /**
     * Read a DER length starting at [offset] within [der].
     * Returns the length and the offset to the first byte after the length field.
     */
    fun readDerLength(der: ByteArray, offset: Int): Pair<Int, Int> {
        var off = offset
        val first = der[off++].toInt() and 0xFF
        // Short form: a first byte below 0x80 is the length itself, so 0x46 gives 70 with the
        // offset one past it.
        if (first < 0x80) return first to off
        // Long form: the low seven bits count the length bytes, and only 1 or 2 are accepted. For
        // example, 0x81 0x48 gives 72 with the offset moved past both bytes.
        val numBytes = first and 0x7F
        if (numBytes < 1 || numBytes > 2 || off + numBytes > der.size) throw IllegalArgumentException()
        var len = 0
        repeat(numBytes) { len = (len shl 8) or (der[off++].toInt() and 0xFF) }
        return len to off
    }
}
