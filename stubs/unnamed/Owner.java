// Stands in for a media library's forwarder of a source's events; the dispatcher is the source's.
package unnamed;

public final class Owner {
    public final Source source = new Source();

    public static final class Source {
        public Dispatcher dispatcher;
    }
}
