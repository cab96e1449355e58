/*
 * Escapes text for HTML pages that the launcher's small web servers send to a phone, so a
 * translated string cannot break the markup.
 */
package unnamed;

public final class TextUtil {
    /**
     * Replaces the five characters that are special in HTML text and attributes with entities;
     * for example a<b & "c" gives a&lt;b &amp; &quot;c&quot;.
     */
    public static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
