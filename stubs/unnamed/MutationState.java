// Stands in for DataStore's frozen flag holder of MutablePreferences (an atomic boolean in `state`).
package unnamed;

public final class MutationState {
    public Object state;
}
