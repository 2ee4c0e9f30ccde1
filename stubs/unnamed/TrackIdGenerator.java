// Stands in for a media library's generator of track ids.
package unnamed;

public final class TrackIdGenerator {
    private int nextId;
    private final int increment;

    public TrackIdGenerator(int firstId, int increment) {
        this.nextId = firstId;
        this.increment = increment;
    }

    public int generateNewId() {
        int id = nextId;
        nextId += increment;
        return id;
    }
}
