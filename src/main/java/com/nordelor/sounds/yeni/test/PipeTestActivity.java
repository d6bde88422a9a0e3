/*
 * Times NewPipe extractor calls from a test screen. onCreate initialises the shared downloader and
 * NewPipe with the device locale, then starts a search task. Four AsyncTask subclasses each record
 * a start time in onPreExecute and do the network work in doInBackground. In onPostExecute each
 * writes the elapsed milliseconds, the result count and any caught exception text into the two
 * text views. The search and playlist tasks map stream results to MediaModel objects, while the
 * two stream tasks return the raw audio or video stream list for one URL.
 */
package com.nordelor.sounds.yeni.test;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.downloader.DownloaderImpl;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.ui.mediasearch.MediaSearchRVAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class PipeTestActivity extends AppCompatActivity {
    TextView txtStartTime;
    TextView txtEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipe_test);
        txtStartTime = findViewById(R.id.txtStartTime);
        txtEndTime = findViewById(R.id.txtEndTime);
        // DownloaderImpl must be initialised before getInstance is passed to NewPipe.init. NewPipe
        // must be initialised before any task calls NewPipe.getService.
        DownloaderImpl.init(new OkHttpClient.Builder());
        Localization localization = Localization.fromLocale(Locale.getDefault());
        // The localization follows the device's default locale at the moment the activity is
        // created.
        NewPipe.init(DownloaderImpl.getInstance(), localization);

        // Searches service 0 for "A". The list is passed as content filters and the empty string
        // as the sort filter. doInBackground ignores the argument given to execute.
        new SearchItemsAsyncTask(0, "A", Arrays.asList("all", "videos", "channels", "playlists", "movie", "show"), "").execute("");
    }


    /**
     * Constructor fields are read on the background thread. startTime and excep carry values from
     * onPreExecute and doInBackground to onPostExecute.
     */
    public class SearchItemsAsyncTask extends AsyncTask<String, String, List<MediaModel>> {
        long startTime;
        int serviceId;
        String searchString;
        String excep = "";
        List<String> contentFilter;
        String sortFilter;

        public SearchItemsAsyncTask(int serviceId, String searchString, List<String> contentFilter, String sortFilter) {
            this.serviceId = serviceId;
            this.searchString = searchString;
            this.contentFilter = contentFilter;
            this.sortFilter = sortFilter;
        }

        @Override
        protected List<MediaModel> doInBackground(String... strings) {
            List<MediaModel> mediaModels = new ArrayList<>();
            try {
                StreamingService streamingService = NewPipe.getService(serviceId);

                // Builds the query handler from the search text, content filters and sort filter,
                // then fetches the first page of results.
                SearchInfo searchInfo = SearchInfo.getInfo(streamingService, streamingService.getSearchQHFactory().fromQuery(searchString, contentFilter, sortFilter));
                List<InfoItem> searchResults = new ArrayList<>();
                searchResults.addAll(searchInfo.getRelatedItems());
                // At most one extra page is requested, so the results cover up to two pages.
                if (searchInfo.hasNextPage()) {
                    ListExtractor.InfoItemsPage<InfoItem> infoItemsPage = SearchInfo.getMoreItems(streamingService, streamingService.getSearchQHFactory().fromQuery(searchString, contentFilter, sortFilter), searchInfo.getNextPage());
                    if (infoItemsPage != null && infoItemsPage.getItems() != null)
                        searchResults.addAll(infoItemsPage.getItems());
                }

                for (InfoItem infoItem : searchResults) {
                    // Only stream items become MediaModel rows. Every other info type is skipped.
                    if (infoItem.getInfoType() == InfoItem.InfoType.STREAM) {

                        StreamInfoItem streamInfoItem = (StreamInfoItem) infoItem;

                        List<Image> thumbImg = streamInfoItem.getThumbnails();
                        String imgUrl = "";
                        // Uses the first thumbnail's URL. With no thumbnails imgUrl stays empty,
                        // which PlaylistAudiosRVAdapter shows as the launcher icon.
                        if (thumbImg != null && !thumbImg.isEmpty()) {
                            imgUrl = thumbImg.get(0).getUrl();
                        }

                        MediaModel infoItemModel = new MediaModel();
                        infoItemModel.setTitle(streamInfoItem.getName());
                        infoItemModel.setDesc(streamInfoItem.getShortDescription());
                        infoItemModel.setUrl(streamInfoItem.getUrl());
                        // Removing the fixed watch-page prefix leaves the trailing id: a URL made
                        // of that prefix followed by abc gives abc. A URL without the prefix is
                        // kept whole.
                        infoItemModel.setId(streamInfoItem.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        infoItemModel.setPlayerId(streamInfoItem.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        // These string constants mark the model as an online audio stream.
                        infoItemModel.setPlayType("ONLINE_STREAM");
                        infoItemModel.setType("AUDIO");

                        infoItemModel.setImageUrl(imgUrl);
                        mediaModels.add(infoItemModel);
                    }
                }

            } catch (Exception e) {
                // A failure is stored as its toString text, and any models built before it are
                // still returned. A non-zero count can therefore appear alongside exception text.
                excep = e + "";
            }
            return mediaModels;
        }

        @Override
        protected void onPostExecute(List<MediaModel> mediaModels) {
            super.onPostExecute(mediaModels);
            // Runs on the main thread after doInBackground. startTime comes from onPreExecute, so
            // the figure covers all network work and mapping.
            long elapsedTime = System.currentTimeMillis() - startTime;

            // txtStartTime receives the elapsed time, and txtEndTime receives the count and the
            // exception text.
            txtStartTime.setText(elapsedTime + "ms");
            txtEndTime.setText("Count: " + mediaModels.size() + " Exc: " + excep);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the thread that called execute, before doInBackground starts,
            // so this marks the start of the timing.
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Loads a playlist by URL and maps its stream items as the search task does, and also sets
     * fileName.
     */
    public class GetRecentsAsyncTask extends AsyncTask<String, String, List<MediaModel>> {
        long startTime;
        int serviceId;
        boolean forceLoad;
        String url;
        String excep = "";

        public GetRecentsAsyncTask(int serviceId, String url, boolean forceLoad) {
            this.serviceId = serviceId;
            this.url = url;
            this.forceLoad = forceLoad;
        }

        @Override
        protected List<MediaModel> doInBackground(String... strings) {
            List<MediaModel> mediaModels = new ArrayList<>();
            try {
                // Fetches the playlist's first page for the given service id and URL.
                PlaylistInfo playlistInfo = PlaylistInfo.getInfo(NewPipe.getService(serviceId), url);
                List<InfoItem> audioItems = new ArrayList<>();

                audioItems.addAll(playlistInfo.getRelatedItems());
                if (playlistInfo.hasNextPage()) {

                    // The second page is typed as StreamInfoItem. It is added to the InfoItem list
                    // so that both pages go through the same loop.
                    ListExtractor.InfoItemsPage<StreamInfoItem> moreItems = PlaylistInfo.getMoreItems(NewPipe.getService(serviceId), url, playlistInfo.getNextPage());
                    if (moreItems != null && moreItems.getItems() != null)
                        audioItems.addAll(moreItems.getItems());
                }
                for (InfoItem infoItem : audioItems) {
                    if (infoItem.getInfoType() == InfoItem.InfoType.STREAM) {

                        StreamInfoItem streamInfoItem = (StreamInfoItem) infoItem;
                        List<Image> thumbImg = streamInfoItem.getThumbnails();
                        String imgUrl = "";
                        if (thumbImg != null && !thumbImg.isEmpty()) {
                            imgUrl = thumbImg.get(0).getUrl();
                        }
                        MediaModel infoItemModel = new MediaModel();
                        infoItemModel.setTitle(streamInfoItem.getName());
                        infoItemModel.setDesc(streamInfoItem.getShortDescription());
                        infoItemModel.setUrl(streamInfoItem.getUrl());
                        // fileName, id and playerId all get the URL with the watch-page prefix
                        // removed.
                        infoItemModel.setFileName(streamInfoItem.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        infoItemModel.setId(streamInfoItem.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        infoItemModel.setPlayerId(streamInfoItem.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        infoItemModel.setPlayType("ONLINE_STREAM");
                        infoItemModel.setType("AUDIO");

                        infoItemModel.setImageUrl(imgUrl);
                        mediaModels.add(infoItemModel);
                    }
                }

            } catch (Exception e) {
                // As in the search task, the exception text is kept and any items mapped before
                // the failure are still returned.
                excep = e + "";
            }

            return mediaModels;
        }

        @Override
        protected void onPostExecute(List<MediaModel> mediaModels) {
            super.onPostExecute(mediaModels);
            long elapsedTime = System.currentTimeMillis() - startTime;
            txtStartTime.setText(elapsedTime + "ms");
            txtEndTime.setText("Count: " + mediaModels.size() + " Exc: " + excep);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Fetches StreamInfo for one URL on the given service and returns its audio streams as the
     * extractor lists them.
     */
    public class DownloadAudioStreamAsyncTask extends AsyncTask<String, String, List<AudioStream>> {
        long startTime;
        int serviceId;
        boolean forceLoad;
        String url;
        MediaSearchRVAdapter.ViewHolder viewHolder;
        String excep = "";

        public DownloadAudioStreamAsyncTask(MediaSearchRVAdapter.ViewHolder viewHolder, int serviceId, String url, boolean forceLoad) {
            this.viewHolder = viewHolder;
            this.serviceId = serviceId;
            this.url = url;
            this.forceLoad = forceLoad;
        }

        @Override
        protected List<AudioStream> doInBackground(String... strings) {
            List<AudioStream> audioStreams = new ArrayList<>();
            try {
                StreamInfo info = StreamInfo.getInfo(NewPipe.getService(serviceId), url);

                // The null checks leave the list empty when the info or its audio list is null,
                // instead of throwing.
                if (info != null) {
                    if (info.getAudioStreams() != null) {
                        audioStreams.addAll(info.getAudioStreams());
                    }
                }
            } catch (Exception e) {
                excep = e + "";
            }
            return audioStreams;
        }

        @Override
        protected void onPostExecute(List<AudioStream> audioStreams) {
            super.onPostExecute(audioStreams);
            long elapsedTime = System.currentTimeMillis() - startTime;
            txtStartTime.setText(elapsedTime + "ms");
            // Shows how many audio streams were returned. If the fetch failed it shows zero with
            // the exception text.
            txtEndTime.setText("Count: " + audioStreams.size() + " Exc: " + excep);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTime = System.currentTimeMillis();
        }
    }


    /**
     * Works like the audio task but collects the video streams from the same kind of StreamInfo
     * lookup.
     */
    public class DownloadVideoStreamAsyncTask extends AsyncTask<String, String, List<VideoStream>> {
        long startTime;
        int serviceId;
        boolean forceLoad;
        String url;
        MediaSearchRVAdapter.ViewHolder viewHolder;
        String excep = "";

        public DownloadVideoStreamAsyncTask(MediaSearchRVAdapter.ViewHolder viewHolder, int serviceId, String url, boolean forceLoad) {
            this.viewHolder = viewHolder;
            this.serviceId = serviceId;
            this.url = url;
            this.forceLoad = forceLoad;
        }

        @Override
        protected List<VideoStream> doInBackground(String... strings) {
            List<VideoStream> videoStreams = new ArrayList<>();
            try {
                StreamInfo info = StreamInfo.getInfo(NewPipe.getService(serviceId), url);

                // An info object or a video list that is null leaves the result empty, so the
                // count shows zero.
                if (info != null) {
                    if (info.getVideoStreams() != null) {
                        videoStreams.addAll(info.getVideoStreams());
                    }
                }
            } catch (Exception e) {
                excep = e + "";
            }
            return videoStreams;
        }

        @Override
        protected void onPostExecute(List<VideoStream> videoStreams) {
            super.onPostExecute(videoStreams);
            long elapsedTime = System.currentTimeMillis() - startTime;

            txtStartTime.setText(elapsedTime + "ms");
            // Shows the video stream count and any exception text caught in the background.
            txtEndTime.setText("Count: " + videoStreams.size() + " Exc: " + excep);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTime = System.currentTimeMillis();
        }
    }
}
