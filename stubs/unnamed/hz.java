// Stands in for Guava's ImmutableList, as the media library hands over its cues.
package unnamed;

public final class hz {
    private final Object[] items;

    public hz(Object... items) {
        this.items = items;
    }

    public int size() {
        return items.length;
    }

    public Object get(int index) {
        return items[index];
    }
}
