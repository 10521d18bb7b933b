/*
 * Plays a project's video with LibVLC under a drawing view. Users can play and pause, seek by
 * fixed steps with buttons or horizontal swipes, change the speed, and drag a seek bar. onResume
 * builds the player only while surfaceHolder is null. onStop saves the position and releases the
 * player, which clears the holder again, and the next playMedia seeks back to the saved position.
 * While playing, a MediaObserver thread posts progress updates to the UI thread until pauseMedia
 * stops it. When the end of the media is reached, the player is rebuilt in the paused state with
 * the seek buttons disabled.
 */
package com.pi.focusx2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pi.focusx2.helper.Constants;
import com.pi.focusx2.helper.FileHelper;
import com.pi.focusx2.helper.TimeHelper;
import com.pi.focusx2.listeners.OnSwipeTouchListener;
import com.pi.focusx2.models.Project;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * The SurfaceHolder and IVLCVout callbacks below are empty except onHardwareAccelerationError,
 * which releases the player. The native crash callback is also empty.
 */
public class PlayerActivity extends VideoActivity implements
        SurfaceHolder.Callback, IVLCVout.Callback, LibVLC.OnNativeCrashListener {
    private SurfaceView surfaceView;

    //variables for handling video play / pause script
    private ImageButton playBtn, fastForwardBtn, fastBackWardBtn,
            slowForwardBtn, slowBackwardBtn, decreasePlaybackSpeedBtn,
            increasePlaybackSpeedBtn;
    private TextView forwardingSpeedTxt, videoChangeTxt;

    //variables for playing video
    private Context context = this;
    /**
     * Null means no player is built. onResume creates one only in that case, and releasePlayer
     * sets it back to null so that the next onResume builds a new player.
     */
    private SurfaceHolder surfaceHolder;
    private LibVLC libvlc;
    /**
     * Assigned in createPlayer and kept after releasePlayer. pauseMedia checks it for null before
     * pausing.
     */
    private MediaPlayer mMediaPlayer = null;
    private Handler controlHandler;
    /**
     * -1 means no saved position. onStop stores the current time here, and playMedia seeks to it
     * once, then resets it to -1.
     */
    private long previousPlaybackTime = -1;
    /**
     * The rate passed to setRate. It changes in PLAYBACK_SPEED_INCREMENT steps, and its bounds are
     * kept by disabling the speed button that reached the limit.
     */
    private float currentPlaybackSpeed = 1.0f;
    private MediaObserver mediaObserver;
    /**
     * Drives the play button. It starts STOPPED, so the first press always goes to playMedia.
     */
    private PlayState currentState = PlayState.STOPPED;

    /**
     * The play button and pauseMedia handle FORWARDING the same way as PLAYING.
     */
    enum PlayState {STOPPED, PAUSED, FORWARDING, PLAYING}

    /**
     * Holds the activity only through a weak reference, so the player does not keep the activity
     * reachable.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);

    // hides the seek indicator; kept as one instance so a pending hide can be cancelled
    private final Runnable hideVideoChange = new Runnable() {

        @Override
        public void run() {
            videoChangeTxt.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoProgress = (SeekBar) findViewById(R.id.video_progress);
        // Stays disabled until the first play press enables it, or for good when disableWidgets
        // runs.
        videoProgress.setEnabled(false);
        videoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The poller's setProgress calls arrive with fromUser
                // false, so they do not seek again.
                if (fromUser
                        && !project.getVideoUri().isEmpty() && !project.isVideoLost()) {
                    // Maps a 0 to 100 percentage to milliseconds. For example, progress 50 on a
                    // 180000 ms video gives 90000.
                    long lengthToSeek = ((long) progress * mMediaPlayer.getLength()) / 100;
                    seekVideoTo(lengthToSeek);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);

        initControlButtons();

        myDrawingView.setOnTouchListener(new OnSwipeTouchListener(context) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                // Swipes seek only when no colour is selected on the drawing view and the project
                // has a video that is not lost.
                if (!myDrawingView.isColourSelected && project.getVideoSrc() != Project.VideoSrc.NONE && !project.isVideoLost()) {
                    long newTime = mMediaPlayer.getTime() + Constants.PlayerActivity.BIG_PLAYBACK_POSITION_CHANGE;
                    long mediaLength = mMediaPlayer.getLength();
                    // Clamps to the end. For example, at 175000 ms with a 10000 ms step on a
                    // 180000 ms video, 185000 becomes 180000.
                    if (newTime > mediaLength) {
                        newTime = mediaLength;
                    }
                    seekVideoTo(newTime);
                    displayVideoChange("+ " + Constants.PlayerActivity.BIG_PLAYBACK_CHANGE);
                }
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (!myDrawingView.isColourSelected && project.getVideoSrc() != Project.VideoSrc.NONE && !project.isVideoLost()) {
                    long newTime = mMediaPlayer.getTime() - Constants.PlayerActivity.BIG_PLAYBACK_POSITION_CHANGE;
                    // Clamps to the start, so a swipe left near the beginning seeks to 0.
                    if (newTime < 0) {
                        newTime = 0;
                    }
                    seekVideoTo(newTime);
                    displayVideoChange("- " + Constants.PlayerActivity.BIG_PLAYBACK_CHANGE);
                }
            }
        });

        forwardingSpeedTxt = (TextView) findViewById(R.id.forwarding_speed_txt);
        videoChangeTxt = (TextView) findViewById(R.id.video_change_txt);
    }

    /**
     * Sets the player time, then refreshes the label from the time the player reports rather than
     * from newTime.
     */
    private void seekVideoTo(long newTime) {
        //seek video
        mMediaPlayer.setTime(newTime);
        videoProgressTxt.setText(TimeHelper.getProgressString(mMediaPlayer
                .getTime()));
        // Same percentage as the poller uses. Example: 30000 ms into a 120000 ms video gives 25.
        // As there, a length not known yet (0 before playback starts) leaves the bar as it is.
        if (mMediaPlayer.getLength() > 0)
            videoProgress.setProgress((int) (mMediaPlayer.getTime() * 100
                    / mMediaPlayer.getLength()));
    }

    private void initControlButtons() {
        playBtn = (ImageButton) findViewById(R.id.play_btn);
        playBtn.setTag("Play");
        playBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // There are three cases. Forwarding clears pending handler work and then pauses,
                // playing pauses, and anything else starts playback.
                if (currentState == PlayState.FORWARDING) {
                    controlHandler.removeCallbacksAndMessages(null);
                    pauseMedia();
                } else if (currentState == PlayState.PLAYING) {
                    pauseMedia();
                } else {
                    // The seek bar and the four seek buttons start disabled, so they are enabled
                    // here on the first play.
                    videoProgress.setEnabled(true);
                    enableControlBtns(true);
                    playMedia();
                }
            }
        });

        fastForwardBtn = (ImageButton) findViewById(R.id.fast_forward_btn);
        fastForwardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = mMediaPlayer.getTime();
                long timeLength = mMediaPlayer.getLength();
                long seekTime = currentTime + Constants.PlayerActivity.BIG_PLAYBACK_POSITION_CHANGE;
                // At or past the end, the seek goes to the length. For example, 175000 + 10000 on
                // a 180000 ms video seeks to 180000.
                if (seekTime < timeLength) {
                    seekVideoTo(seekTime);
                } else {
                    seekVideoTo(timeLength);
                }
                displayVideoChange("+ " + Constants.PlayerActivity.BIG_PLAYBACK_CHANGE);
            }
        });

        fastBackWardBtn = (ImageButton) findViewById(R.id.fast_backward_btn);
        fastBackWardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = mMediaPlayer.getTime();
                // For example, at 4000 ms with a 10000 ms step the difference is negative, so the
                // seek goes to 0. An exact 0 also goes to the else branch, with the same result.
                if (currentTime - Constants.PlayerActivity.BIG_PLAYBACK_POSITION_CHANGE > 0) {
                    seekVideoTo(currentTime - Constants.PlayerActivity.BIG_PLAYBACK_POSITION_CHANGE);
                } else {
                    seekVideoTo(0);
                }
                displayVideoChange("- " + Constants.PlayerActivity.BIG_PLAYBACK_CHANGE);
            }
        });

        slowForwardBtn = (ImageButton) findViewById(R.id.slow_forward_btn);
        slowForwardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = mMediaPlayer.getTime();
                long timeLength = mMediaPlayer.getLength();
                // Same clamping as fast forward, but with the small step.
                long seekTime = currentTime + Constants.PlayerActivity.SMALL_PLAYBACK_POSITION_CHANGE;
                if (seekTime < timeLength) {
                    seekVideoTo(seekTime);
                } else {
                    seekVideoTo(timeLength);
                }
                displayVideoChange("+ " + Constants.PlayerActivity.SMALL_PLAYBACK_CHANGE);
            }
        });

        slowBackwardBtn = (ImageButton) findViewById(R.id.slow_backward_btn);
        slowBackwardBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                long currentTime = mMediaPlayer.getTime();
                // Same clamping to 0 as fast backward, but with the small step.
                if (currentTime - Constants.PlayerActivity.SMALL_PLAYBACK_POSITION_CHANGE > 0) {
                    seekVideoTo(currentTime - Constants.PlayerActivity.SMALL_PLAYBACK_POSITION_CHANGE);
                } else {
                    seekVideoTo(0);
                }
                displayVideoChange("- " + Constants.PlayerActivity.SMALL_PLAYBACK_CHANGE);
            }
        });

        decreasePlaybackSpeedBtn = (ImageButton) findViewById(R.id.decrease_playback_speed_btn);
        increasePlaybackSpeedBtn = (ImageButton) findViewById(R.id.increase_playback_speed_btn);

        //change playback speed listeners
        decreasePlaybackSpeedBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPlaybackSpeed = currentPlaybackSpeed - Constants.PlayerActivity.PLAYBACK_SPEED_INCREMENT;
                // Rounds to one decimal so repeated 0.2 steps stay on the 0.1 grid and the 0.4 and
                // 2.0 limit checks are hit exactly. US symbols give the "." that valueOf reads.
                currentPlaybackSpeed = Float.valueOf(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US))
                        .format(currentPlaybackSpeed));
                // The label always shows one decimal, for example 0.8.
                forwardingSpeedTxt.setText(String.format("%.1f",
                        currentPlaybackSpeed));
                mMediaPlayer.setRate(currentPlaybackSpeed);
                // At the minimum, this button disables itself. Any decrease re-enables the
                // increase button, since the speed is now below the maximum.
                if (currentPlaybackSpeed <= Constants.PlayerActivity.MINIMUM_PLAYBACK_SPEED) {
                    view.setEnabled(false);
                }
                increasePlaybackSpeedBtn.setEnabled(true);
            }
        });

        increasePlaybackSpeedBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPlaybackSpeed = currentPlaybackSpeed + Constants.PlayerActivity.PLAYBACK_SPEED_INCREMENT;
                // Rounds to one decimal in the same way as the decrease handler.
                currentPlaybackSpeed = Float.valueOf(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US))
                        .format(currentPlaybackSpeed));
                forwardingSpeedTxt.setText(String.format("%.1f",
                        currentPlaybackSpeed));
                mMediaPlayer.setRate(currentPlaybackSpeed);
                // At the maximum, this button disables itself and re-enables the decrease button.
                if (currentPlaybackSpeed >= Constants.PlayerActivity.MAXIMUM_PLAYBACK_SPEED) {
                    view.setEnabled(false);
                }
                decreasePlaybackSpeedBtn.setEnabled(true);
            }
        });

        // The seek buttons start disabled until the first play press.
        enableControlBtns(false);
    }

    private void displayVideoChange(String changeTime) {
        // Cancels any hide already pending, so rapid taps keep the label visible for the full
        // duration counted from the last tap.
        videoChangeTxt.removeCallbacks(hideVideoChange);
        videoChangeTxt.setText(changeTime);
        videoChangeTxt.setVisibility(View.VISIBLE);
        videoChangeTxt.postDelayed(hideVideoChange, Constants.PlayerActivity.PLAYBACK_CHANGE_DISPLAY_DURATION);
    }

    /**
     * Used when the project has no usable video. The seek bar, play button, four seek buttons and
     * both speed buttons are all disabled.
     */
    private void disableWidgets() {
        videoProgress.setEnabled(false);
        playBtn.setEnabled(false);
        fastForwardBtn.setEnabled(false);
        fastBackWardBtn.setEnabled(false);
        slowForwardBtn.setEnabled(false);
        slowBackwardBtn.setEnabled(false);
        decreasePlaybackSpeedBtn.setEnabled(false);
        increasePlaybackSpeedBtn.setEnabled(false);
    }


    /**
     * playMedia creates a new observer on each call. The stop flag is atomic because the UI thread
     * sets it while the polling thread reads it.
     */
    private class MediaObserver implements Runnable {
        private AtomicBoolean stop = new AtomicBoolean(false);

        public void stop() {
            this.stop.set(true);
        }

        @Override
        public void run() {
            // Each pass posts its work to the UI thread because it touches views and the player,
            // then sleeps for DELAY ms.
            while (!stop.get()) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        long currentPos = mMediaPlayer.getTime();
                        long duration = mMediaPlayer.getLength();
                        // A length of 0 would divide by zero, so nothing updates until the length
                        // is known. For example, 45000 ms of 180000 ms gives 25.
                        if (duration > 0) {
                            final int progress = (int) ((100 * currentPos) / duration);
                            videoProgress.setProgress(progress);
                            videoProgressTxt.setText(TimeHelper.getProgressString(mMediaPlayer
                                    .getTime()));
                        }
                    }
                });
                try {
                    Thread.sleep(Constants.PlayerActivity.DELAY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The holder callback is registered in onResume but takes no action. The video is drawn on
     * videoSurfaceView, which createPlayer attaches.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void playMedia() {
        // The state and button icon switch before play is called, so the next press pauses.
        currentState = PlayState.PLAYING;
        playBtn.setImageResource(R.drawable.ic_action_playback_pause);
        playBtn.setTag("Pause");
        // A fresh observer is needed because pauseMedia stops the previous one for good.
        mediaObserver = new MediaObserver();
        mMediaPlayer.play();
        // A saved position from onStop is restored right after play. In that case the observer
        // starts 1000 ms later; otherwise it starts at once.
        if (previousPlaybackTime != -1) {
            mMediaPlayer.setTime(previousPlaybackTime);
            previousPlaybackTime = -1;
            playBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(mediaObserver).start();
                }
            }, 1000);
        } else {
            new Thread(mediaObserver).start();
        }


    }

    /**
     * Covers only the four seek buttons. The play button, the speed buttons and the seek bar are
     * set elsewhere.
     */
    private void enableControlBtns(boolean enabled) {
        fastBackWardBtn.setEnabled(enabled);
        fastForwardBtn.setEnabled(enabled);
        slowBackwardBtn.setEnabled(enabled);
        slowForwardBtn.setEnabled(enabled);
    }

    /**
     * Can be called in any state. The player is paused only when playing or forwarding, while the
     * observer stop and handler cleanup run whenever those objects exist.
     */
    private void pauseMedia() {
        if (mMediaPlayer != null && (currentState == PlayState.PLAYING || currentState == PlayState.FORWARDING)) {
            mMediaPlayer.pause();
            currentState = PlayState.PAUSED;
            playBtn.setImageResource(R.drawable.ic_action_playback_play);
            playBtn.setTag("Play");
        }
        if (mediaObserver != null) {
            mediaObserver.stop();
        }
        if (controlHandler != null) {
            controlHandler.removeCallbacksAndMessages(null);
            controlHandler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaPlayer != null) {
            // Saves the position before release so that playMedia can restore it. releasePlayer
            // also clears surfaceHolder, so the next onResume rebuilds the player.
            previousPlaybackTime = mMediaPlayer.getTime();
            releasePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume that follows only onPause finds the holder set and keeps the existing player.
        if (surfaceHolder == null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            if (project.getVideoSrc() != Project.VideoSrc.NONE && !project.isVideoLost()) {
                // The stored URI string is resolved to a path that LibVLC can open.
                String media = FileHelper.getPath(this, Uri.parse(project.getVideoUri()));
                createPlayer(media);
            } else {
                disableWidgets();
            }
        }
    }

    /**
     * Passes progress straight to setTime as milliseconds, refreshes the bar and label as the
     * poller does, and starts playback if the player is not playing.
     */
    public void setVideoProgress(int progress) {
        if (project.getVideoSrc() != Project.VideoSrc.NONE && !project.isVideoLost()) {
            mMediaPlayer.setTime(progress);
            if (mMediaPlayer.getLength() > 0) {
                final int currentProgress = (int) ((100 * mMediaPlayer.getTime()) / mMediaPlayer
                        .getLength());
                videoProgress.setProgress(currentProgress);
            }
            videoProgressTxt.setText(TimeHelper.getProgressString(mMediaPlayer
                    .getTime()));
            if (!mMediaPlayer.isPlaying()) {
                playMedia();
            }
        }
    }

    /**
     * Returns the player time, or 0 when there is no usable video or the reported time is
     * negative.
     */
    @Override
    protected long getEventTime() {
        if (project.getVideoSrc() != Project.VideoSrc.NONE && !project.isVideoLost() && mMediaPlayer.getTime() >= 0)
            return mMediaPlayer.getTime();
        else
            return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exceptions from pausing are printed and not rethrown, so pausing the activity goes on.
        try {
            pauseMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createPlayer(String media) {
        // Frees any earlier player first, so at most one LibVLC instance is held at a time.
        releasePlayer();
        try {
            // Options passed to LibVLC: OpenSL ES audio output, audio time stretching, and the
            // most verbose logging.
            ArrayList<String> options = new ArrayList<String>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");
            libvlc = new LibVLC(context, options);
            LibVLC.setOnNativeCrashListener(this);
            // The screen stays on while this holder's surface is shown.
            surfaceHolder.setKeepScreenOn(true);

            mMediaPlayer = new MediaPlayer(libvlc);

            mMediaPlayer.setEventListener(mPlayerListener);

            final IVLCVout vout = mMediaPlayer.getVLCVout();

            // Video is rendered into the inherited videoSurfaceView, not into surfaceView.
            vout.setVideoView(videoSurfaceView);
            vout.addCallback(this);
            vout.attachViews();
            Media media1 = new Media(libvlc, media);
            mMediaPlayer.setMedia(media1);
            // the player holds the media now
            media1.release();
        } catch (Exception e) {
            // Any failure while building is printed and shown as a toast. Fields assigned before
            // the failure keep their values.
            e.printStackTrace();
            Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * A null libvlc means there is nothing to release. Otherwise the steps run in this order:
     * stop, detach the output, release the player, then release LibVLC last.
     */
    private void releasePlayer() {

        if (libvlc == null)
            return;
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        // Clearing the holder makes the next onResume build a new player.
        surfaceHolder = null;
        libvlc.release();
        libvlc = null;
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout ivlcVout) {
        try {
            // On this error the player is released and the user is told by a toast.
            releasePlayer();
            Toast.makeText(this, "Error with hardware acceleration",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewLayout(IVLCVout vout, int width, int height,
                            int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {
    }

    /**
     * Static so that it holds no implicit reference to the activity. It reaches the activity only
     * through the weak reference.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<PlayerActivity> mOwner;

        public MyPlayerListener(PlayerActivity owner) {
            mOwner = new WeakReference<PlayerActivity>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            PlayerActivity player = mOwner.get();

            // Only EndReached is handled; other event types are ignored.
            switch (event.type) {
                case MediaPlayer.Event.EndReached:
                    // reload the video when playback reaches the end; the release clears the
                    // holder, which is set again so that the new player can use it
                    player.releasePlayer();
                    player.surfaceHolder = player.surfaceView.getHolder();
                    player.createPlayer(FileHelper.getPath(player, Uri.parse(player.project.getVideoUri())));
                    // The state was still PLAYING, so this pauses the new player, sets PAUSED and
                    // the play icon, and stops the observer. The seek buttons stay disabled until
                    // the next play press enables them again.
                    player.pauseMedia();
                    player.enableControlBtns(false);
                    break;
            }
        }
    }

    @Override
    public void onNativeCrash() {
    }

}
