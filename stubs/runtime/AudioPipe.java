// Stand-in for kotlin.jvm.internal.Ref.ObjectRef holding a recognition session's audio pipe: descriptors is the element.
package runtime;

import android.os.ParcelFileDescriptor;

public final class AudioPipe {
    public ParcelFileDescriptor[] descriptors;
}
