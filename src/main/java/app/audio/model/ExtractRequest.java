package app.audio.model;

import java.util.Locale;

public class ExtractRequest {
    public final String inputPath;
    public final String outputPath;
    public final String format;
    public final float speed;
    public final Long startMs;
    public final Long endMs;

    public ExtractRequest(String inputPath, String outputPath, String format, float speed, Long startMs, Long endMs) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.format = format;
        this.speed = speed;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public String extension() {
        return format.toLowerCase(Locale.ROOT);
    }
}
