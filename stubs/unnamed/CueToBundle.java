// Stands in for the media library's cue-to-Bundle function; a cue here is its text.
package unnamed;

import android.os.Bundle;

public final class CueToBundle {
    public CueToBundle(int kind) {
    }

    public Object apply(Object cue) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("text", (CharSequence) cue);
        return bundle;
    }
}
