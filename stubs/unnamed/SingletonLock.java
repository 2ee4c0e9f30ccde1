// Stands in for a library's lock object guarding a singleton.
package unnamed;

public final class SingletonLock {
}
