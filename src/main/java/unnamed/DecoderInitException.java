package unnamed;

public final class DecoderInitException extends Exception {

    public final CodecInfo decoderInfo;
    public final String diagnosticInfo;
    public final boolean isRecoverable;
    public final String rendererName;

    /**
     * The name ends with the code's absolute value, with "neg_" before it when negative, so -5
     * gives ..._neg_5. No decoder info is set.
     */
    public DecoderInitException(Format format, RendererConfig rendererConfig, boolean z, int i) {
        this("Decoder init failed: [" + i + "], " + format, rendererConfig, format.mimeType, z, null, "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_" + (i < 0 ? "neg_" : "") + Math.abs(i));
    }

    public DecoderInitException(String str, Throwable th, String str2, boolean z, CodecInfo codecInfo, String str3) {
        super(str, th);
        this.diagnosticInfo = str2;
        this.isRecoverable = z;
        this.decoderInfo = codecInfo;
        this.rendererName = str3;
    }
}
