// Stands in for a time library's wall clock, handed to CachingWrapper.
package unnamed;

public final class Clock {
}
