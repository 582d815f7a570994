package unnamed;

/**
 * Checks names and messages the parent types (device names, break names, custom break messages):
 * letters, digits, marks, spaces and punctuation are allowed; symbols such as emoji, control and
 * format characters are not.
 */
public final class ModeNameValidator {
    private ModeNameValidator() {
    }

    /**
     * True when the text contains a character that is not allowed.
     */
    public static boolean isInvalid(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            switch (Character.getType(codePoint)) {
                case Character.UPPERCASE_LETTER:
                case Character.LOWERCASE_LETTER:
                case Character.TITLECASE_LETTER:
                case Character.MODIFIER_LETTER:
                case Character.OTHER_LETTER:
                case Character.NON_SPACING_MARK:
                case Character.COMBINING_SPACING_MARK:
                case Character.DECIMAL_DIGIT_NUMBER:
                case Character.SPACE_SEPARATOR:
                case Character.CONNECTOR_PUNCTUATION:
                case Character.DASH_PUNCTUATION:
                case Character.START_PUNCTUATION:
                case Character.END_PUNCTUATION:
                case Character.INITIAL_QUOTE_PUNCTUATION:
                case Character.FINAL_QUOTE_PUNCTUATION:
                case Character.OTHER_PUNCTUATION:
                    break;
                default:
                    return true;
            }
        }
        return false;
    }
}
