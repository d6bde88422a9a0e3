package org.schabi.newpipe.extractor;

/** Stand-in for NewPipe Extractor's ServiceList (not served here): the one video site the app uses. */
public final class ServiceList {
    /**
     * Only YouTube; NewPipe Extractor lists SoundCloud, PeerTube and others too.
     */
    public static final StreamingService YouTube = new StreamingService(0, "https://www.youtube.com");

    private ServiceList() {
    }
}
