// Stands in for a media library's exception for a container it cannot parse.
package unnamed;

public class ContainerException extends Exception {
}
