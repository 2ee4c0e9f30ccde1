// Stands in for a media library's format of a track.
package unnamed;

public final class TrackFormat {
}
