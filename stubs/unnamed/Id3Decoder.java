// Stands in for a media library's ID3 metadata decoder.
package unnamed;

public final class Id3Decoder implements MetadataDecoder {
    // Takes a frame filter, not used here.
    public Id3Decoder(Object framePredicate) {
    }
}
