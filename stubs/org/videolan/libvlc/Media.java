// Stand-in for the renderer library LibVLC: its native libraries are Android's and cannot load on
// the JVM that runs this build and its tests. It decodes nothing; it reads the length (ms) from the
// file's movie header.
package org.videolan.libvlc;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import java.io.IOException;

public class Media {
    final long length;

    public Media(LibVLC libVLC, String path) {
        try (IsoFile isoFile = new IsoFile(path)) {
            MovieHeaderBox mvhd = isoFile.getMovieBox().getMovieHeaderBox();
            length = mvhd.getDuration() * 1000 / mvhd.getTimescale();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void release() {
        // only the length is held, and the player has copied it
    }
}
