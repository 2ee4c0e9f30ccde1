// Stands in for a media library's data carried with a load event or message.
package unnamed;

public final class Payload {
}
