// Stands in for a media library's ID3 frame, known by its frame id.
package unnamed;

public abstract class Id3Frame implements MetadataEntry {
    public final String id;

    protected Id3Frame(String id) {
        this.id = id;
    }
}
