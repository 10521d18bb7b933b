package com.pi.focusx2;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pi.focusx2.helper.Constants;
import com.pi.focusx2.helper.ExportHelper;
import com.pi.focusx2.helper.TimeHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records a live project from the camera and microphone into a new .mp4 while the Create tab tags
 * events at the elapsed recording time. Stopping hands the file back to MainActivity.
 */
public class RecordingActivity extends VideoActivity implements SurfaceHolder.Callback {
    private ImageButton playBtn;

    //variables for recording
    private Camera camera;
    private MediaRecorder mediaRecorder;
    // set while the preview surface exists
    private SurfaceHolder surfaceHolder;
    private File videoFile;
    // SystemClock.elapsedRealtime() when recording began; -1 while not recording.
    private long recordingStartTime = -1;

    // refreshes the elapsed time while recording; the next run is due on the next whole second
    // of the recording, so late runs do not add up
    private final Runnable updateProgress = new Runnable() {

        @Override
        public void run() {
            long elapsed = getEventTime();
            videoProgressTxt.setText(TimeHelper.getProgressString(elapsed));
            videoProgressTxt.postDelayed(this, 1000 - elapsed % 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only play_btn works here: it starts and stops the recording.
        videoProgress = (SeekBar) findViewById(R.id.video_progress);
        videoProgress.setEnabled(false);
        findViewById(R.id.fast_forward_btn).setEnabled(false);
        findViewById(R.id.fast_backward_btn).setEnabled(false);
        findViewById(R.id.slow_forward_btn).setEnabled(false);
        findViewById(R.id.slow_backward_btn).setEnabled(false);
        findViewById(R.id.decrease_playback_speed_btn).setEnabled(false);
        findViewById(R.id.increase_playback_speed_btn).setEnabled(false);

        videoSurfaceView.getHolder().addCallback(this);

        playBtn = (ImageButton) findViewById(R.id.play_btn);
        playBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaRecorder != null) {
                    stopRecording();
                } else if (camera != null) {
                    startRecording();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            // After a pause the surface is still there, so surfaceCreated does not come again.
            if (surfaceHolder != null) {
                startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.camera_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends an unfinished recording without handing it back.
        releaseRecorder();
        releaseCamera();
    }

    private void startRecording() {
        // A new file each time, e.g. "Match 20240101_120000.mp4" under FocusX2/Videos.
        File dir = ExportHelper.getExportDir(ExportHelper.ExportType.VIDEO);
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = df.format(new Date());
        videoFile = new File(dir.getPath() + File.separator + project.getTitle().replace(File.separatorChar, '-') + " " + date + ".mp4");

        mediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before the recorder can take it.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(videoFile.getPath());
            mediaRecorder.setPreviewDisplay(videoSurfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            Toast.makeText(this, getResources().getString(R.string.recording_error), Toast.LENGTH_LONG).show();
            return;
        }
        recordingStartTime = SystemClock.elapsedRealtime();
        playBtn.setImageResource(R.drawable.ic_action_playback_pause);
        updateProgress.run();
    }

    private void stopRecording() {
        videoProgressTxt.removeCallbacks(updateProgress);
        mediaRecorder.stop();
        recordingStartTime = -1;

        // MainActivity stores this as the project's video.
        Intent result = new Intent();
        result.putExtra(Constants.ResultIntent.NEW_VIDEO_URI, Uri.fromFile(videoFile).toString());
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void releaseRecorder() {
        if (mediaRecorder == null)
            return;
        videoProgressTxt.removeCallbacks(updateProgress);
        recordingStartTime = -1;
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        // Takes the camera back from the recorder.
        camera.lock();
    }

    private void releaseCamera() {
        if (camera == null)
            return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    protected long getEventTime() {
        // Events tagged before recording starts get time 0.
        if (recordingStartTime != -1)
            return SystemClock.elapsedRealtime() - recordingStartTime;
        else
            return 0;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview can only start once the surface exists.
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
