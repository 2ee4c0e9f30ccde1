// Stands in for a media library's failure to query decoders, the cause of a decoder init failure.
package unnamed;

public class RendererConfig extends Exception {
}
