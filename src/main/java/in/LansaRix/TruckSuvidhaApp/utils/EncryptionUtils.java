/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64. The string methods derive 16 key bytes from the passphrase in getKeyBytes, use those
 * same bytes as both key and IV, and pass them to the byte-array overloads, which build a fresh
 * Cipher per call so calls share no cipher state. Text is encoded and decoded as UTF-8, and
 * decrypt reverses encrypt only when both are given the same passphrase.
 */
package in.LansaRix.TruckSuvidhaApp.utils;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {

    private final String aesEncryptionAlgorithm;
    private final String cipherTransformation;
    private final String characterEncoding;


    public EncryptionUtils() {
        characterEncoding = "UTF-8";
        cipherTransformation = "AES/CBC/PKCS5Padding";
        aesEncryptionAlgorithm = "AES";
    }


    /**
     * Copies the passphrase's UTF-8 bytes into a new 16-byte array, giving an AES-128 key: "abc"
     * fills 3 bytes and leaves 13 zeros, while a 20-character ASCII passphrase keeps only its
     * first 16 bytes, so passphrases sharing those 16 bytes act as the same key.
     */
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes(characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
                Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }


    public String decrypt(String cipherData, String encryptionKey) throws
            KeyException,
            GeneralSecurityException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException,
            IOException {

        byte[] cipherBytes;
        // DEFAULT decoding accepts the NO_WRAP output of encrypt; malformed Base64 throws
        // IllegalArgumentException.
        cipherBytes = Base64.decode(cipherData, Base64.DEFAULT);

        byte[] keyBytes = getKeyBytes(encryptionKey);
        byte[] decryptedBytes = decrypt(cipherBytes, keyBytes, keyBytes);
        return new String(decryptedBytes, characterEncoding);
    }

    /**
     * The key must be 16, 24 or 32 bytes and the iv 16 bytes, or init throws; a wrong key or
     * altered data typically fails the padding check with BadPaddingException.
     */
    public byte[] decrypt(byte[] encrypted, byte[] key, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        SecretKeySpec keySpec = new SecretKeySpec(key, aesEncryptionAlgorithm);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(encrypted);
    }


    public String encrypt(String plainData, String encryptionKey) throws
            UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException {
        byte[] plaindataBytes = plainData.getBytes(characterEncoding);
        byte[] keyBytes = getKeyBytes(encryptionKey);
        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
        return Base64.encodeToString(encrypt(plaindataBytes, keyBytes, keyBytes), Base64.NO_WRAP);
    }

    public byte[] encrypt(byte[] plain, byte[] key, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        SecretKeySpec keySpec = new SecretKeySpec(key, aesEncryptionAlgorithm);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(plain);
    }


}
