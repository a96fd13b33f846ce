// Stand-in for Media3's MediaItem: built from id, clipping, local configuration (uri), live configuration and metadata.
package M0;

public final class H_2 {
    public final E_2 localConfiguration;

    public H_2(String mediaId, B_2 clipping, E_2 localConfiguration, D_2 live, K_2 metadata, F_2 requestMetadata) {
        this.localConfiguration = localConfiguration;
    }
}
