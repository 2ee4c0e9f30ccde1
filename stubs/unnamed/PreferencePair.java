// Stands in for DataStore's Preferences.Pair (a key with its value); only named as an array type.
package unnamed;

public final class PreferencePair {
}
