/*
 * Resolves a YouTube URL into a StreamInfo through the NewPipe extractor, then keeps only the
 * stream URLs that answer an HTTP HEAD request with a 2xx status, and reports the result to the
 * single listener the constructor received. doInBackground does the lookup and probing and
 * replaces the StreamInfo's stream lists with the filtered ones. onPostExecute takes that
 * StreamInfo, or null, and either delivers the matching filtered list or calls onError. Only the
 * stream kind whose listener is set is probed and delivered.
 */
package com.nordelor.sounds.yeni.asynctask;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class StreamExportTask extends AsyncTaskCoroutine<String, StreamInfo> {

    /**
     * Each constructor sets one of these two fields and leaves the other null; that null check
     * decides which stream kind is probed and reported.
     */
    StreamExportTask.VideoStreamExportListener videoStreamExportListener;
    StreamExportTask.AudioStreamExportListener audioStreamExportListener;

    public StreamExportTask(StreamExportTask.VideoStreamExportListener videoStreamExportListener) {
        this.videoStreamExportListener = videoStreamExportListener;
    }

    public StreamExportTask(StreamExportTask.AudioStreamExportListener audioStreamExportListener) {
        this.audioStreamExportListener = audioStreamExportListener;
    }

    @Override
    public StreamInfo doInBackground(String... urls) {
        try {
            // Only urls[0] is read; an empty array throws here and lands in the catch, which
            // returns null.
            StreamInfo streamInfo = StreamInfo.getInfo(ServiceList.YouTube, urls[0]);

            // Nothing is probed when the extractor gives no video streams, so the list stays as
            // returned and onPostExecute sees it as empty or null.
            if (videoStreamExportListener != null && streamInfo != null && streamInfo.getVideoStreams() != null && !streamInfo.getVideoStreams().isEmpty()) {

                List<VideoStream> validVideoStreams = new ArrayList<>();
                for (VideoStream videoStream : streamInfo.getVideoStreams()) {
                    // Probes run one after another, and each can wait up to 5000 ms to connect and
                    // 5000 ms to read, so six streams that all time out can hold this loop for
                    // about a minute.
                    if (isUrlValid(videoStream.getContent())) {
                        validVideoStreams.add(videoStream);
                    }
                }
                // Replaces the StreamInfo's list: if three of four URLs answer 403, onPostExecute
                // gets one entry; if all four fail, it gets an empty list.
                streamInfo.setVideoStreams(validVideoStreams);


            }

            if (audioStreamExportListener != null && streamInfo != null && streamInfo.getAudioStreams() != null && !streamInfo.getAudioStreams().isEmpty()) {

                List<AudioStream> validAudioStreams = new ArrayList<>();
                for (AudioStream audioStream : streamInfo.getAudioStreams()) {
                    Log.e("StreamExportTaskUrls", audioStream.getContent() + "");
                    if (isUrlValid(audioStream.getContent())) {
                        validAudioStreams.add(audioStream);
                    }
                }
                // Same replacement for audio; a list emptied here makes onPostExecute call onError
                // instead of onExportedAudio.
                streamInfo.setAudioStreams(validAudioStreams);

            }
            return streamInfo;

        } catch (Exception e) {

            // Any failure during lookup or filtering collapses to a null result, which
            // onPostExecute turns into onError for the listener that is set.
            Log.e("StreamExportTask", "" + e);
            return null;
        }
    }

    @Override
    public void onPostExecute(StreamInfo streamInfo) {
        super.onPostExecute(streamInfo);

        // filteredStreams only collects what was actually delivered, so if it is empty, the
        // listener that is set received no list.
        if (streamInfo != null) {
            List<Stream> filteredStreams = new ArrayList<>();
            if (audioStreamExportListener != null && streamInfo != null && streamInfo.getAudioStreams() != null && !streamInfo.getAudioStreams().isEmpty()) {
                filteredStreams.addAll(streamInfo.getAudioStreams());
                audioStreamExportListener.onExportedAudio(streamInfo.getAudioStreams());
            }

            if (videoStreamExportListener != null && streamInfo != null && streamInfo.getVideoStreams() != null && !streamInfo.getVideoStreams().isEmpty()) {
                filteredStreams.addAll(streamInfo.getVideoStreams());
                videoStreamExportListener.onExportedVideo(streamInfo.getVideoStreams());
            }
            // At most one of this check and the next can fire, since each constructor sets at most
            // one listener.
            if (filteredStreams.isEmpty() && videoStreamExportListener != null) {
                Log.e("StreamExportTask", "videoStreamExportListener.onError()");
                videoStreamExportListener.onError();
            }
            if (filteredStreams.isEmpty() && audioStreamExportListener != null) {
                Log.e("StreamExportTask", "audioStreamExportListener.onError()");
                audioStreamExportListener.onError();
                return;
            }
        } else {
            Log.e("StreamExportTask", "result == null");
            if (videoStreamExportListener != null) {
                videoStreamExportListener.onError();
            }
            if (audioStreamExportListener != null) {
                audioStreamExportListener.onError();
            }
            return;
        }
    }

    private boolean isUrlValid(String fileUrl) {
        HttpURLConnection connection = null;
        try {
            // A null or malformed address throws here, and the cast below throws for non-HTTP
            // schemes; both are caught and reported as invalid.
            URL url = new URL(fileUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD"); // HEAD talebi kullanıyoruz ki sadece başlıkları alalım
            connection.setConnectTimeout(5000); // Bağlantı zaman aşımı süresi
            connection.setReadTimeout(5000);    // Okuma zaman aşımı süresi

            // getResponseCode sends the request and blocks within the two timeouts above; a
            // timeout throws and counts as invalid.
            int responseCode = connection.getResponseCode();

            // Eğer status code 200-299 arasindaysa, dosya mevcut demektir
            return responseCode >= 200 && responseCode < 300;
        } catch (Exception e) {
            Log.e("UrlChecker", "Error checking URL: " + e.getMessage());
            return false;
        } finally {
            // Runs on both the return path and the catch path, so no probe leaves its connection
            // open.
            if (connection != null) {
                connection.disconnect(); // Bağlantıyı kapat
            }
        }
    }


    /**
     * onError here is called both when the lookup failed and when no audio URL passed the probe.
     */
    public interface AudioStreamExportListener {
        void onExportedAudio(List<AudioStream> audioStreamList);

        void onError();
    }

    public interface VideoStreamExportListener {
        void onExportedVideo(List<VideoStream> videoStreamList);

        void onError();
    }
}
