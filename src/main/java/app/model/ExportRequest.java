/*
 * Holds every setting of one render as final fields set once by the constructor. withClips derives
 * a request that differs only in its clip list and keeps every other reference.
 */
package app.model;

import app.video.model.ClipComposition;

import java.util.List;

/** Everything one render needs: the clips, the effects over the whole video and the output. */
public final class ExportRequest {
    public final List clips;
    public final List layers;
    /**
     * Boxed numbers here and below can hold null, unlike the two flip flags and enableAudio.
     */
    public final Double blur;
    public final List colorFilters;
    public final String outputPath;
    public final List audioTracks;
    public final String outputFormat;
    public final Integer rotation;
    public final boolean flipHorizontal;
    public final boolean flipVertical;
    public final Float playbackSpeed;
    public final Integer maxFrameRate;
    public final Integer bitrate;
    public final boolean enableAudio;
    public final ClipComposition composition;
    public final String muxerOption;

    public ExportRequest(List clips, List layers, Double blur, List colorFilters, String outputPath, List audioTracks,
                         String outputFormat, Integer rotation, boolean flipHorizontal, boolean flipVertical,
                         Float playbackSpeed, Integer maxFrameRate, Integer bitrate, boolean enableAudio,
                         ClipComposition composition, String muxerOption) {
        // Fields take the given references as they are, with no null checks or copies, so a caller
        // that later changes a passed list also changes this request.
        this.clips = clips;
        this.layers = layers;
        this.blur = blur;
        this.colorFilters = colorFilters;
        this.outputPath = outputPath;
        this.audioTracks = audioTracks;
        this.outputFormat = outputFormat;
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.playbackSpeed = playbackSpeed;
        this.maxFrameRate = maxFrameRate;
        this.bitrate = bitrate;
        this.enableAudio = enableAudio;
        this.composition = composition;
        this.muxerOption = muxerOption;
    }

    /**
     * The new request shares every list and object with r except clips, so both see later changes
     * to those shared lists; r itself is left unchanged.
     */
    public static ExportRequest withClips(ExportRequest r, List clips) {
        return new ExportRequest(clips, r.layers, r.blur, r.colorFilters, r.outputPath, r.audioTracks, r.outputFormat,
                r.rotation, r.flipHorizontal, r.flipVertical, r.playbackSpeed, r.maxFrameRate, r.bitrate, r.enableAudio,
                r.composition, r.muxerOption);
    }
}
