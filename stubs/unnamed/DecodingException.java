// Stands in for a media library's exception for a decoding failure.
package unnamed;

public class DecodingException extends Exception {
}
