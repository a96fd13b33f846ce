// Stand-in for CameraX's LifecycleCamera: X holds its bound use cases.
package c0;

import java.util.ArrayList;

public class b_2 {
    public final ArrayList<Object> X = new ArrayList<>();
}
