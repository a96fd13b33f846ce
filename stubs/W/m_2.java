// Stand-in for a closeable library object.
package W;

import java.io.Closeable;

public class m_2 implements Closeable {
    @Override
    public void close() {
    }
}
