// Stand-in for image_picker's ExifDataCopier: f copies the known EXIF tags from the old image to the new one and saves them.
package w5;

import java.io.IOException;

public final class d_2 {
    private static final String[] TAGS = {"FNumber", "ExposureTime", "ISOSpeedRatings", "GPSAltitude", "GPSAltitudeRef",
        "FocalLength", "GPSDateStamp", "WhiteBalance", "GPSProcessingMethod", "GPSTimeStamp", "DateTime", "Flash",
        "GPSLatitude", "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef", "Make", "Model", "Orientation"};

    public static void f(G0.h oldExif, G0.h newExif) throws IOException {
        for (String tag : TAGS) {
            String value = oldExif.getAttribute(tag);
            if (value != null) {
                newExif.setAttribute(tag, value);
            }
        }
        newExif.saveAttributes();
    }
}
