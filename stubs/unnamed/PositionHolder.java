// Stands in for a media library's holder of the position an extractor asks to seek to.
package unnamed;

public final class PositionHolder {
}
