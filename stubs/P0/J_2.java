// Stand-in for Media3's SystemHandlerWrapper message: a = the Message, b() = sendToTarget.
package P0;

import android.os.Message;

public final class J_2 {
    public Message a;

    public void b() {
        a.sendToTarget();
        a = null;
    }
}
