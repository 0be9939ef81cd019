/*
 * Turns bytes into a SHA-256 fingerprint written as lower-case hex.
 */
package util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /**
     * The SHA-256 digest of the bytes, in lower-case hex.
     */
    public static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();

            // Each of the 32 digest bytes becomes two hex digits (-1 prints as ff), so the result
            // is 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data))
                hex.append(String.format("%02x", b));

            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
