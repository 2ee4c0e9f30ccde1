// Stands in for a media library's metadata decoder type.
package unnamed;

public interface MetadataDecoder {
}
