// Stand-in for Media3's AudioRendererEventListener.EventDispatcher: Y = the Handler events are posted on (null = no listener).
package P2;

import android.os.Handler;

public class c_2 {
    public Handler Y;
}
