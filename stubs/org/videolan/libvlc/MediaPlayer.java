// Stand-in for the renderer library LibVLC: its native libraries are Android's and cannot load on
// the JVM that runs this build and its tests. It renders nothing but keeps the media's clock:
// the time runs at the set rate on SystemClock.uptimeMillis while playing, and EndReached is posted
// on the main looper when it reaches the length.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IVLCVout vout = new IVLCVout() {
    };
    private EventListener listener;
    private long length = -1;
    private long time;      // media time at 'since'
    private long since;     // uptime when time was last set
    private float rate = 1f;
    private boolean playing;

    private final Runnable endReached = new Runnable() {
        @Override
        public void run() {
            time = length;
            playing = false;
            if (listener != null) {
                listener.onEvent(new Event(Event.EndReached));
            }
        }
    };

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int EndReached = 0x109;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        length = media.length;
        restart(0);
    }

    public void play() {
        playing = true;
        restart(time);
    }

    public void pause() {
        time = getTime();
        playing = false;
        handler.removeCallbacks(endReached);
    }

    public void stop() {
        pause();
        time = 0;
    }

    public void release() {
        stop();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getLength() {
        return length;
    }

    public long getTime() {
        if (!playing) {
            return time;
        }
        return Math.min(length, time + (long) ((SystemClock.uptimeMillis() - since) * rate));
    }

    public void setTime(long time) {
        restart(time);
    }

    public void setRate(float rate) {
        long now = getTime();
        this.rate = rate;
        restart(now);
    }

    // Takes the clock on from the given media time and (re)schedules EndReached.
    private void restart(long from) {
        time = from;
        since = SystemClock.uptimeMillis();
        handler.removeCallbacks(endReached);
        if (playing) {
            handler.postDelayed(endReached, (long) Math.ceil((length - time) / rate));
        }
    }
}
