// Stand-in for Media3's ExportResult: q = the processed input media items.
package e2;

import java.util.List;

public final class X_2 {
    public final List q;

    public X_2(List processedInputs) {
        q = processedInputs;
    }
}
