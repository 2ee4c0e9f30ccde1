// Stands in for a media library's list of metadata entries.
package unnamed;

import java.util.List;

public final class Metadata {
    public final MetadataEntry[] entries;

    public Metadata(MetadataEntry... entries) {
        this.entries = entries;
    }

    public Metadata(List<? extends MetadataEntry> entries) {
        this(entries.toArray(new MetadataEntry[0]));
    }
}
