package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.SiteFormat;
import org.schabi.newpipe.extractor.StreamingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for NewPipe Extractor's StreamInfo (not served here): a video's title and its audio and video streams. */
public class StreamInfo {
    private final String url;
    private String name;
    private List<AudioStream> audioStreams = new ArrayList<>();
    private List<VideoStream> videoStreams = new ArrayList<>();

    private StreamInfo(String url) {
        this.url = url;
    }

    /**
     * This stub ignores the service and builds the info from SiteFormat records, where the library
     * uses the service's stream extractor; with no title record, the name stays null.
     */
    public static StreamInfo getInfo(StreamingService service, String url) throws IOException {
        StreamInfo info = new StreamInfo(url);
        for (String[] record : SiteFormat.fetch(url)) {
            if (record[0].equals("title") && record.length > 1) {
                info.name = record[1];
            } else if (record[0].equals("audio") && record.length >= 3) {
                info.audioStreams.add(new AudioStream(record[1], MediaFormat.fromSuffix(record[2])));
            } else if (record[0].equals("video") && record.length >= 4) {
                info.videoStreams.add(new VideoStream(record[1], MediaFormat.fromSuffix(record[2]), record[3]));
            }
        }
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public void setAudioStreams(List<AudioStream> audioStreams) {
        this.audioStreams = audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public void setVideoStreams(List<VideoStream> videoStreams) {
        this.videoStreams = videoStreams;
    }
}
