package zenvitia;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

/**
 * The cipher of the licence message: AES keyed by the bytes of a 16-character key. encrypt gives
 * Base64 text, and decrypt takes that text back.
 */
public class Security {

    public static String encrypt(String text, String key) throws Exception {
        return Base64.encodeBase64String(cipher(Cipher.ENCRYPT_MODE, key).doFinal(StringUtils.getBytesUtf8(text)));
    }

    public static String decrypt(String text, String key) throws Exception {
        return StringUtils.newStringUtf8(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decodeBase64(text)));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(StringUtils.getBytesUtf8(key), "AES"));
        return cipher;
    }
}
