package com.belvetec.ang.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Utils {
    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    /** Base64 (standard or URL-safe, padding optional) to UTF-8 text; "" when it isn't base64. */
    public String decode(String text) {
        try {
            // Whitespace is dropped, and URL-safe '-' and '_' become '+' and '/'. The standard
            // decoder takes both alphabets this way and accepts missing padding.
            String b64 = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
            return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** A share link with the characters java.net.URI rejects percent-escaped. */
    public String fixIllegalUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (char ch : url.toCharArray()) {
            // Control characters, space and this punctuation become %XX, so a space gives %20.
            // Other characters, non-ASCII included, pass as they are.
            if (ch <= ' ' || "\"<>\\^`{|}".indexOf(ch) >= 0) {
                sb.append(String.format("%%%02X", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /** An int from text, or the default when it isn't one. */
    public int parseInt(String text, int defaultValue) {
        try {
            // Null, or text with spaces or a sign alone, also gives the default, since each throws
            // NumberFormatException.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** URL-decoded text (the text itself when it can't be decoded). */
    public String urlDecode(String text) {
        try {
            // A '+' becomes a space. A malformed % escape throws, and the input then comes back
            // unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
