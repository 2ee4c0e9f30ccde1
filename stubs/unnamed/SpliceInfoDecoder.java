// Stands in for a media library's SCTE-35 metadata decoder.
package unnamed;

public final class SpliceInfoDecoder implements MetadataDecoder {
}
