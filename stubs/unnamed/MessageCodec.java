// Stands in for the Flutter message codec handed to a channel; nothing of it is called here.
package unnamed;

public interface MessageCodec {
}
