// Stands in for a media library's exception for a format it cannot handle.
package unnamed;

public class UnsupportedFormatException extends Exception {
}
