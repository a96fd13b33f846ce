package app.stopmotion.model;

import java.util.List;

/**
 * A stop-motion project: JPEG frames shown at frameRate, sized width x height (or from the first
 * frame), fitted by fitMode ("stretch", "cover" or "fit"), encoded at quality.
 */
public class StopMotionProject extends app.export.ExportConfig {
    public final List<StopMotionFrame> frames;
    public final double frameRate;
    public final Integer width;
    public final Integer height;
    public final String fitMode;
    public final String quality;

    public StopMotionProject(List<StopMotionFrame> frames, double frameRate, Integer width, Integer height, String fitMode, String quality, String outputPath) {
        super(outputPath);
        this.frames = frames;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.fitMode = fitMode;
        this.quality = quality;
    }
}
