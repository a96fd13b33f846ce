// Stand-in for CameraX's camera-pipe CameraFactoryAdapter.
package factory;

import builder.CameraAdapterBuilder;

public class CameraFactoryAdapter {
    public final CameraAdapterBuilder builder;

    public CameraFactoryAdapter(CameraAdapterBuilder builder) {
        this.builder = builder;
    }
}
