// Stands in for a media library's ICY metadata decoder.
package unnamed;

public final class IcyDecoder implements MetadataDecoder {
}
