// Stand-in for the renderer library LibVLC: its native libraries are Android's and cannot load on
// the JVM that runs this build and its tests, so this video output draws nothing.
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {
    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth,
                         int visibleHeight, int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);

        void onHardwareAccelerationError(IVLCVout vlcVout);
    }

    default void setVideoView(SurfaceView videoSurfaceView) {
    }

    default void addCallback(Callback callback) {
    }

    default void removeCallback(Callback callback) {
    }

    default void attachViews() {
    }

    default void detachViews() {
    }
}
