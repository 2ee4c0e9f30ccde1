/*
 * Static wrappers around newer Android framework calls: insets, image readers with GPU buffer
 * usage, a codec performance point, and audio attribute and audio track builder options. Each
 * method makes a single framework call and keeps no state.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.ImageReader;
import android.media.MediaCodecInfo;
import android.view.WindowInsets;

public abstract class AndroidCompat {
    public static Insets bottomInsets(int bottom) {
        return Insets.of(0, 0, 0, bottom);
    }

    /**
     * The reader holds at most 3 RGBA_8888 images, and its buffers can be sampled as GPU textures
     * and also rendered into.
     */
    public static ImageReader createRgbaReader(int width, int height) {
            return ImageReader.newInstance(width, height,
                    PixelFormat.RGBA_8888, 3,
                    HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint hdPerformancePoint() {
        // A performance point of 1280×720 at 60 frames per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static WindowInsets.Builder newInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void doNothing() {
    }

    public static void muteHaptics(AudioAttributes.Builder builder) {
        builder.setHapticChannelsMuted(true);
    }

    public static void setOffloadPlayback(AudioTrack.Builder builder, boolean enabled) {
        builder.setOffloadedPlayback(enabled);
    }

    /**
     * PRIVATE format with up to 7 images for GPU sampling only; createPrivateOutputReader below
     * differs only in allowing 4.
     */
    public static ImageReader createPrivateReader(int width, int height) {
        return ImageReader.newInstance(width, height,
                ImageFormat.PRIVATE, 7,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void restrictCapture(AudioAttributes.Builder builder) {
        // ALLOW_CAPTURE_BY_NONE prevents other apps from capturing audio played with these
        // attributes.
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_NONE);
    }

    public static ImageReader createPrivateOutputReader(int width, int height) {
        return ImageReader.newInstance(width, height,
                ImageFormat.PRIVATE, 4,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

}
