/*
 * Wraps CipherUtils encryption and decryption with one fixed AES/CBC/PKCS5Padding transformation.
 * Either call returns null instead of throwing when the cipher operation fails, so callers must
 * check the result.
 */
package com.cmcm.support.jni;

import unnamed.CipherUtils;

public class CryptHandler {
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    
    /**
     * The same key array is passed for both key-material parameters of CipherUtils. Any exception
     * is printed and swallowed, so a null return means failure.
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        byte[] results = null;
        try {
            results =  CipherUtils.encrypt(data, key, key, CIPHER_ALGORITHM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
    
    /**
     * Mirrors encrypt with the same transformation and the same key passed twice, so decrypting
     * with a different key fails and returns null.
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        byte[] results = null;
        try {
            results =  CipherUtils.decrypt(data, key, key, CIPHER_ALGORITHM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
    
}
