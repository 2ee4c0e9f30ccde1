// Stands in for a media library's description of a codec.
package unnamed;

public final class CodecInfo {
}
