// Stands in for the Flutter binary reply (BinaryReply); nothing of it is called here.
package unnamed;

public interface BinaryReply {
}
