// Stands in for a media library's exception for a failure to read from a data source.
package unnamed;

public class SourceException extends Exception {
}
