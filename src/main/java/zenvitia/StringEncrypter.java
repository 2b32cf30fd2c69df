package zenvitia;

/**
 * Encrypts the jt.id value of the preferences file. decrypt returns null for a value it cannot
 * read, such as the "none" of a new file.
 */
public class StringEncrypter {
    private static final String KEY = "zenviTia.jt.id.k";

    public static String encrypt(String text) {
        try {
            return Security.encrypt(text, KEY);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text) {
        try {
            return Security.decrypt(text, KEY);
        } catch (Exception e) {
            return null;
        }
    }
}
