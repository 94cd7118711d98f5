package vn.elneFen.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers.
 */
public class CommonUtil {

    /**
     * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits.
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new RuntimeException(e);
        }
    }

    /**
     * Puts sep between groups of `every` characters, never at the ends. For example
     * addPadding(" ", "12345678", 4) gives "1234 5678" and addPadding(" ", "123456", 4) gives
     * "1234 56".
     */
    public static String addPadding(String sep, String s, int every) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && i % every == 0) {
                out.append(sep);
            }
            out.append(s.charAt(i));
        }
        return out.toString();
    }
}
