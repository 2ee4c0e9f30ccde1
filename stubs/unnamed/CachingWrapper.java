// Stands in for a library's wrapper that caches what an object answers, timed by a clock.
package unnamed;

public final class CachingWrapper {
    public final ContextObject target;
    public final Clock clock;

    public CachingWrapper(ContextObject target, Clock clock) {
        this.target = target;
        this.clock = clock;
    }
}
