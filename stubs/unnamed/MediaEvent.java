// Stands in for a media library's base of events sent to the app.
package unnamed;

public abstract class MediaEvent {
}
