// Stands in for a media library's exception for a read that was interrupted.
package unnamed;

public class ReadInterruptedException extends Exception {
}
