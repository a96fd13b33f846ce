package app.export;

/** What an export writes to: a caller's output path, or null for a generated cache file. */
public class ExportConfig {
    public final String outputPath;

    public ExportConfig(String outputPath) {
        this.outputPath = outputPath;
    }
}
