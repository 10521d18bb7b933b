// Stand-in for the renderer library LibVLC: its native libraries are Android's and cannot load on
// the JVM that runs this build and its tests, so this plain class only takes the calls the app makes.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {
    public interface OnNativeCrashListener {
        void onNativeCrash();
    }

    public LibVLC(Context context, ArrayList<String> options) {
    }

    public static void setOnNativeCrashListener(OnNativeCrashListener l) {
        // no native code runs here, so there is no native crash to report
    }

    public void release() {
    }
}
