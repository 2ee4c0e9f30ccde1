/*
 * Chapter frame tagged "CHAP" that holds an element id, start and end times, start and end offsets
 * and nested frames, with equality over all of them.
 */
package unnamed;

import java.util.Arrays;

public final class ChapterFrame extends Id3Frame {

    public final String elementId;
    public final int startTime;
    public final Id3Frame[] subFrames;
    public final int endTime;
    public final long startOffset;
    public final long endOffset;

    public ChapterFrame(
            String elementId,
            int startTime,
            int endTime,
            long startOffset,
            long endOffset,
            Id3Frame[] subFrames) {
        super("CHAP");

        this.elementId = elementId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.subFrames = subFrames;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ChapterFrame chapterFrame = (ChapterFrame) object;

        // Equal only when all four numbers, the element id and the sub-frame arrays (element by
        // element) match; elementId is assumed non-null here.
        if (
            startTime == chapterFrame.startTime &&
            endTime == chapterFrame.endTime &&
            startOffset == chapterFrame.startOffset &&
            endOffset == chapterFrame.endOffset &&
            elementId.equals(chapterFrame.elementId) &&
            Arrays.equals(
                subFrames,
                chapterFrame.subFrames
            )
        ) {
            return true;
        }

        return false;
    }

    public final int hashCode() {
        // Folds startTime, endTime and the int-truncated offsets with factor 31, then adds the
        // element id's hash unscaled. Sub-frames are left out, which still gives equal frames
        // equal hashes. With all numbers 0 the folded part is 527 times 31 to the fourth,
        // 486695567, plus elementId.hashCode().
        int hash =
            527 + startTime;

        return elementId.hashCode() +
            (((((((hash * 31) + endTime) * 31) +
                (int) startOffset) * 31) +
                (int) endOffset) * 31);
    }
}
