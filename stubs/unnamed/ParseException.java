// Stands in for the media library's ParserException: input that could not be parsed.
package unnamed;

import java.io.IOException;

public final class ParseException extends IOException {
    private ParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParseException malformed(String message, Throwable cause) {
        return new ParseException(message, cause);
    }
}
