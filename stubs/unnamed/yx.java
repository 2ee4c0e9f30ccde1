// Stands in for a media library's ID3 metadata decoder.
package unnamed;

public final class yx implements q11 {
    // Takes a frame filter, not used here.
    public yx(Object framePredicate) {
    }
}
