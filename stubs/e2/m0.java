// Stand-in for a Media3 Transformer internal that takes an input bitmap (i).
package e2;

import android.graphics.Bitmap;

public class m0 {
    public void i(Bitmap bitmap) {
    }
}
