// Stands in for a media library's information about a load.
package unnamed;

public final class LoadEventInfo {
}
