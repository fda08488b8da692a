package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the usage-event SDK's cipher helper, working for real with javax.crypto: AES with
 * the given key, initialisation vector and transformation.
 */
public class CipherUtils {

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, String transformation) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, iv, transformation);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv, String transformation) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, iv, transformation);
    }

    private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv, String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
