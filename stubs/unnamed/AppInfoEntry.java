// Stands in for a media library's application information entry: URL and control code.
package unnamed;

public final class AppInfoEntry implements MetadataEntry {
    public final String url;
    public final int controlCode;

    public AppInfoEntry(String url, int controlCode) {
        this.url = url;
        this.controlCode = controlCode;
    }
}
