// Stand-in for Flutter's FlutterActivity: a plain Activity (no Flutter view is hosted here).
package s6;

import android.app.Activity;

public class c_2 extends Activity {
}
