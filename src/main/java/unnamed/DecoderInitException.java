package unnamed;

public final class DecoderInitException extends Exception {

    public final CodecInfo decoderInfo;
    public final String mimeType;
    public final boolean secureDecoderRequired;
    public final String diagnosticInfo;

    /**
     * The diagnostic info ends with the code's absolute value, with "neg_" before it when negative, so -5
     * gives ..._neg_5. No decoder info is set.
     */
    public DecoderInitException(Format format, RendererConfig cause, boolean secureDecoderRequired, int errorCode) {
        this("Decoder init failed: [" + errorCode + "], " + format, cause, format.mimeType, secureDecoderRequired, null, "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_" + (errorCode < 0 ? "neg_" : "") + Math.abs(errorCode));
    }

    public DecoderInitException(String message, Throwable cause, String mimeType, boolean secureDecoderRequired, CodecInfo decoderInfo, String diagnosticInfo) {
        super(message, cause);
        this.mimeType = mimeType;
        this.secureDecoderRequired = secureDecoderRequired;
        this.decoderInfo = decoderInfo;
        this.diagnosticInfo = diagnosticInfo;
    }
}
