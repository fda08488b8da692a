/*
 * Hashes a path to a fixed-length hex string, so equal paths always give equal keys.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * A stable key for a path, used as a view tag and as a cache key.
 */
public class TagUtils {

    /**
     * The MD5 of the path in hex; a null path gives the key of "".
     */
    public static String forPath(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((path == null ? "" : path).getBytes("UTF-8"));
            // Padding to 32 digits keeps the 128-bit digest full length even when it starts with
            // zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(path);
        }
    }
}
