// Stands in for a media library's input buffer of a metadata decoder.
package unnamed;

public final class MetadataInputBuffer {
}
