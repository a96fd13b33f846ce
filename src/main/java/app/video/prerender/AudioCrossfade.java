package app.video.prerender;

import android.media.MediaFormat;

import java.io.File;

/** Encoded crossfade audio of a transition: an AAC file and the format to add as a muxer track. */
public final class AudioCrossfade {
    public final File file;
    public final MediaFormat format;

    public AudioCrossfade(File file, MediaFormat format) {
        this.file = file;
        this.format = format;
    }
}
