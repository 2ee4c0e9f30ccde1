/*
 * Robolectric tests for window and context helpers: SharedCacheProvider hands out trackers sharing
 * one backend across threads, WindowFlagsController sets the light status and navigation bar bits
 * one at a time, ContextFactory returns one SessionCache per application, and
 * AndroidCompat.restrictCapture sets the capture policy on an audio attributes builder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.view.WindowInsetsController;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowContextTest {

    @Test
    public void trackersFromManyThreadsShareOneBackendWithoutAdapter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        Callable<LayoutInfoTracker> call = () -> SharedCacheProvider.getInstance(context);
        Future<?>[] futures = new Future<?>[8];
        for (int i = 0; i < futures.length; i++) {
            // Eight calls run on four threads at once.
            futures[i] = pool.submit(call);
        }
        LayoutBackend backend = SharedCacheProvider.getInstance(context).backend;
        for (Future<?> future : futures) {
            // Every thread's tracker holds the same backend as the one made on the test thread.
            assertSame(backend, ((LayoutInfoTracker) future.get()).backend);
        }
        pool.shutdown();
        // The shared backend is SidecarBackend's global instance, and it has no adapter.
        assertSame(SidecarBackend.globalInstance, backend);
        assertNull(SidecarBackend.globalInstance.adapter);
        assertThrows(NullPointerException.class, () -> SharedCacheProvider.getInstance(null));
    }

    @Test
    public void eachLightBarCallChangesOnlyItsOwnBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowFlagsController flags = new WindowFlagsController(activity.getWindow());
        WindowInsetsController insets = activity.getWindow().getInsetsController();
        int both = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;

        flags.setLightStatusBar(true);
        // Masking with both keeps only the two light-bar bits, so other appearance bits do not
        // matter.
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, insets.getSystemBarsAppearance() & both);
        flags.setLightNavigationBar(true);
        assertEquals(both, insets.getSystemBarsAppearance() & both);
        // Clearing the status bar bit leaves the navigation bar bit set.
        flags.setLightStatusBar(false);
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, insets.getSystemBarsAppearance() & both);
        flags.setLightNavigationBar(false);
        assertEquals(0, insets.getSystemBarsAppearance() & both);
    }

    @Test
    public void defaultKindAnswersTheOneSessionCacheOfTheApplication() {
        // Clears the static cache so an instance from another test cannot be returned.
        SessionCache.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SessionCache cache = (SessionCache) new ContextFactory(activity, 4).get();

        // A second factory with a null context and another number still returns the first cache.
        assertSame(cache, new ContextFactory(null, 9).get());
        // The cache keeps the application context, not the activity.
        assertSame(activity.getApplicationContext(), cache.context);
        assertEquals(8, cache.values.size());
        assertEquals(Long.valueOf(1000000L), cache.values.get(0));
        assertEquals(Long.valueOf(Long.MIN_VALUE + 1), cache.values.get(7));
    }

    @Test
    public void restrictedCaptureAllowsNoApp() {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        AndroidCompat.restrictCapture(builder);
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_NONE, builder.build().getAllowedCapturePolicy());
    }
}
