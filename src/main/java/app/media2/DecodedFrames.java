package app.media2;

import java.io.File;

/**
 * Frames decoded for a transition: the frame count, the bytes of one I420 frame, width, height,
 * rotation in degrees and the file holding the raw I420 frames back to back.
 */
public final class DecodedFrames {
    public final int frameCount;
    public final int frameSize;
    public final int width;
    public final int height;
    public final int rotation;
    public final File file;

    public DecodedFrames(int frameCount, int frameSize, int width, int height, int rotation, File file) {
        this.frameCount = frameCount;
        this.frameSize = frameSize;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.file = file;
    }
}
