/*
 * Builds new MP4 files from existing ones with mp4parser, either by joining whole files or by
 * cutting clips around events. Both paths collect tracks in a LinkedHashMap keyed by handler type,
 * so video tracks share one list and sound tracks another, in the order added. writeMovie then
 * appends each list into one track and writes the file. Any exception makes the public methods
 * return null.
 */
package com.pi.focusx2.helper;

import android.content.Context;
import android.net.Uri;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.pi.focusx2.models.Event;
import com.pi.focusx2.models.HighlightTime;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public final class VideoHelper {

    /**
     * Joins the files' tracks of each kind (video, sound) in the given order.
     * @return the path of the joined .mp4, or null on failure
     */
    public static String appendFiles(Context context, String projectTitle, ArrayList<String> videoUris) {
        try {
            LinkedHashMap<String, List<Track>> tracks = new LinkedHashMap<>();
            for (String videoUri : videoUris) {
                // Each URI is resolved to a local path before parsing; tracks are added file by
                // file, so the join follows the list order.
                Movie movie = MovieCreator.build(FileHelper.getPath(context, Uri.parse(videoUri)));
                addTracks(tracks, movie.getTracks());
            }
            // Named after the project with path separators replaced; FileOutputStream truncates an
            // existing file of that name.
            File file = new File(ExportHelper.getExportDir(ExportHelper.ExportType.VIDEO), projectTitle.replace(File.separatorChar, '-') + ".mp4");
            writeMovie(tracks, file);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cuts each event's clip, time plus pre to time plus post, from every track and joins the
     * clips in list order. A clip starts at the video's sync sample at or before its start.
     * @return the new .mp4, or null on failure
     */
    public static File cropHighlightsMovie(Context context, ArrayList<Event> events, String videoPath) {
        try {
            Movie movie = MovieCreator.build(videoPath);
            long length = 0;
            for (Track track : movie.getTracks()) {
                // Converts each track's duration from timescale units to milliseconds and keeps
                // the longest; e.g. 270000 units at timescale 90000 give 3000 ms.
                length = Math.max(length, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            }
            LinkedHashMap<String, List<Track>> tracks = new LinkedHashMap<>();
            for (Event event : events) {
                // Bounds in milliseconds, kept within the video
                HighlightTime highlight = new HighlightTime(
                        Math.max(0, Math.min(length, event.getTime() + event.getPre() * 1000L)),
                        Math.max(0, Math.min(length, event.getTime() + event.getPost() * 1000L)));
                // Each track with sync samples moves the start back to its last sync sample at or
                // before it; the result is never later, so several such tracks can only move it
                // earlier.
                for (Track track : movie.getTracks()) {
                    if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                        highlight.startTime = getSyncSampleTime(track, highlight.startTime);
                    }
                }
                ArrayList<Track> cropped = new ArrayList<>();
                for (Track track : movie.getTracks()) {
                    long[] durations = track.getSampleDurations();
                    long timescale = track.getTrackMetaData().getTimescale();
                    double time = 0;
                    // Reset for each track because the same HighlightTime is reused across tracks.
                    highlight.startSample = -1;
                    highlight.endSample = durations.length;
                    for (int i = 0; i < durations.length; i++) {
                        // startSample is the first sample starting at or after the start,
                        // endSample the first starting at or after the end, exclusive; e.g. 40 ms
                        // samples with bounds 1000 to 2000 ms give samples 25 to 50.
                        if (highlight.startSample == -1 && time >= highlight.startTime) {
                            highlight.startSample = i;
                        }
                        if (time >= highlight.endTime) {
                            highlight.endSample = i;
                            break;
                        }
                        time += durations[i] * 1000.0 / timescale;
                    }
                    // No sample starts at or after the start, so the clip is made empty rather
                    // than left at -1.
                    if (highlight.startSample == -1) {
                        highlight.startSample = highlight.endSample;
                    }
                    cropped.add(new CroppedTrack(track, highlight.startSample, highlight.endSample));
                }
                // For each kind, this event's clip is appended after the previous event's.
                addTracks(tracks, cropped);
            }
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File file = new File(ExportHelper.getExportDir(ExportHelper.ExportType.CLIP), "Highlights " + date + ".mp4");
            writeMovie(tracks, file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The time in milliseconds of the last sync sample at or before the given time, summed as the
     * cropping loop sums it, so that loop starts exactly at that sample.
     */
    private static double getSyncSampleTime(Track track, double time) {
        long[] durations = track.getSampleDurations();
        double sampleTime = 0, syncTime = 0;
        // Stops once a sample starts after the given time, so later sync samples are never taken.
        for (int i = 0; i < durations.length && sampleTime <= time; i++) {
            // Sync sample numbers are 1-based, hence i + 1; binarySearch relies on the array being
            // sorted ascending.
            if (Arrays.binarySearch(track.getSyncSamples(), i + 1) >= 0) {
                syncTime = sampleTime;
            }
            sampleTime += durations[i] * 1000.0 / track.getTrackMetaData().getTimescale();
        }
        return syncTime;
    }

    private static void addTracks(LinkedHashMap<String, List<Track>> tracks, List<Track> newTracks) {
        for (Track track : newTracks) {
            if (!tracks.containsKey(track.getHandler())) {
                tracks.put(track.getHandler(), new ArrayList<Track>());
            }
            tracks.get(track.getHandler()).add(track);
        }
    }

    private static void writeMovie(LinkedHashMap<String, List<Track>> tracks, File file) throws Exception {
        Movie result = new Movie();
        // One AppendTrack per kind, in the order the kinds were first seen.
        for (List<Track> kind : tracks.values()) {
            result.addTrack(new AppendTrack(kind.toArray(new Track[kind.size()])));
        }
        Container container = new DefaultMp4Builder().build(result);
        FileOutputStream out = new FileOutputStream(file);
        container.writeContainer(out.getChannel());
        out.close();
    }
}
