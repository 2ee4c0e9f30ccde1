// Stands in for protobuf-lite's ProtobufList: the list a repeated field holds.
package unnamed;

import java.util.ArrayList;

public final class ProtobufList extends ArrayList {
}
