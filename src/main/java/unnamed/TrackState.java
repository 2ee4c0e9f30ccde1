/*
 * Mutable holder of track properties with public fields and no behavior; fields hold zero, false
 * or null until assigned.
 */
package unnamed;

public final class TrackState {
    public int bitrate;
    public int channelCount;
    public int frameRate;
    public boolean hasAudio;
    public boolean hasVideo;
    public int height;
    public TrackFormat format;
    public int rotation;
    public int width;
    public boolean isHdr;
    public boolean isDefault;
}
