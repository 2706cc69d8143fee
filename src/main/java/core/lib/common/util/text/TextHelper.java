package core.lib.common.util.text;

/**
 * Text checks of the crypto helpers.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Whether every character is printable ASCII (space to '~'). */
    public static boolean isPrintableAscii(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < ' ' || c > '~') {
                return false;
            }
        }
        return true;
    }
}
