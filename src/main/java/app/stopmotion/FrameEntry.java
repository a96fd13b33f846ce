/*
 * Pairs a written frame image file with its display duration in microseconds.
 */
package app.stopmotion;

import java.io.File;

public final class FrameEntry {

    public final File file;
    public final long durationUs;

    public FrameEntry(File file, long durationUs) {
        this.file = file;
        this.durationUs = durationUs;
    }
}
