// Stands in for a media library's metadata entry.
package unnamed;

public interface MetadataEntry {
}
