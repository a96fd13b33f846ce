// Stand-in for androidx.exifinterface's ExifInterface: hands on to android.media.ExifInterface.
package G0;

import android.media.ExifInterface;

import java.io.IOException;

public class h extends ExifInterface {
    public h(String path) throws IOException {
        super(path);
    }
}
