// Stands in for a media library's identifier of a media period.
package unnamed;

public final class PeriodId {
}
