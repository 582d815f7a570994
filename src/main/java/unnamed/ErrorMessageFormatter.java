/*
 * Turns a server error code and message into the text to show.
 */
package unnamed;

public interface ErrorMessageFormatter {

    String formatError(int code, String originalError);
}
