package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a command's output line by line, each line as whitespace-separated tokens.
 */
public class TokenReader {

    public enum TokenType {
        INTEGER,
        STRING
    }

    private final BufferedReader reader;
    private String[] tokens = new String[0];
    private int position;
    private int lineNumber;

    public TokenReader(InputStream input) {
        reader = new BufferedReader(new InputStreamReader(input));
    }

    /**
     * Moves to the next line; false at the end of the output.
     */
    public boolean nextLine() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            return false;
        }
        lineNumber++;
        String trimmed = line.trim();
        tokens = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
        position = 0;
        return true;
    }

    /** 1 for the first line. */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Moves past one token of the line; false when the line has none left.
     */
    public boolean hasNextToken() {
        if (position >= tokens.length) {
            return false;
        }
        position++;
        return true;
    }

    /**
     * The next token of the line as an Integer or a String; null when the line has none left or
     * the token is not of the type asked for.
     */
    public Object readToken(TokenType type) {
        if (position >= tokens.length) {
            return null;
        }
        String token = tokens[position++];
        if (type == TokenType.INTEGER) {
            try {
                return Integer.valueOf(token);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return token;
    }
}
