package app.audio.model;

public class AudioExtractRequest extends ExtractRequest {
    public AudioExtractRequest(String inputPath, String outputPath, String format, float speed, Long startMs, Long endMs) {
        super(inputPath, outputPath, format, speed, startMs, endMs);
    }
}
