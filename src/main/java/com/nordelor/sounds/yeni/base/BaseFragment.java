/*
 * Wraps interstitial ads from the Google Mobile Ads SDK around user actions in a fragment. Each
 * loader checks isActive on a ConfigUtils ad entry and a matching ConfigUtils counter, then loads
 * that entry's ad unit, calls onLoaded, attaches a content callback and shows the ad on the host
 * activity. Loaders given a list item holder or a search query resume that action through a
 * continuation hook when the ad closes or when something stops it. The parameterless loaders share
 * one callback field and report only lifecycle hooks. Every hook is empty here, so subclasses
 * override the ones they use.
 */
package com.nordelor.sounds.yeni.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.ui.favorites.FavoritesRVAdapter;
import com.nordelor.sounds.yeni.ui.search.SearchRVAdapter;
import com.nordelor.sounds.yeni.ui.sounds.SoundsRVAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Implements every OnAdsListener method as a no-op, so a subclass compiles without overriding any
 * of them, and a continuation it does not override does nothing.
 */
public class BaseFragment extends Fragment implements OnAdsListener {
    /**
     * The three SearchRVAdapter hooks receive the holder passed to loadInterstitialMP3,
     * loadInterstitialOGG or loadInterstitialPlay respectively, so the subclass can resume work on
     * that same holder.
     */
    @Override
    public void onMP3Continue(SearchRVAdapter.ViewHolder holder) {

    }

    @Override
    public void onOGGContinue(SearchRVAdapter.ViewHolder holder) {

    }

    @Override
    public void onPlayContinue(SearchRVAdapter.ViewHolder holder) {

    }

    /**
     * onSoundsContinue and onFavoriteContinue are reached from the two loadInterstitial overloads
     * that take a holder; onSearchContinue is reached from loadInterstitialSearch(String).
     */
    @Override
    public void onSoundsContinue(SoundsRVAdapter.ViewHolder holder) {

    }

    @Override
    public void onFavoriteContinue(FavoritesRVAdapter.ViewHolder holder) {

    }

    @Override
    public void onSearchContinue(String query) {

    }

    /**
     * onLoaded, onShow and onClicked are reached from every loader's flow. onFail and onClosed
     * come only from the parameterless loaders and the shared callback field.
     */
    @Override
    public void onLoaded() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onClicked() {

    }

    /**
     * Download gating: the ad entry comes from get_ads_dl_inter and the count check from
     * counterDownload. The MP3 and OGG loaders differ only in which continuation they call.
     */
    public void loadInterstitialMP3(SearchRVAdapter.ViewHolder holder) {

        // Because && short-circuits, counterDownload is consulted only when the ad entry is
        // active; if either check fails, the action continues at once with no ad.
        if (ConfigUtils.get_ads_dl_inter(getContext()).isActive() && ConfigUtils.counterDownload(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                // get_ads_dl_inter is read a second time for the unit id. The load is
                // asynchronous, so this method returns right away and the continuation comes later
                // from one of the callbacks.
                InterstitialAd.load(getContext(), ConfigUtils.get_ads_dl_inter(getContext()).getUnit_id(), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                // onLoaded runs before the content callback is attached and before
                                // show, so it fires even when the fragment has no activity to show
                                // the ad on.
                                onLoaded();
                                // The callback is attached before show so that the show, dismiss
                                // and click events of this display reach it; it captures holder,
                                // so the continuation gets the same one that was passed in.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        // Dismissal is the normal end of a shown ad; on this path
                                        // the MP3 action resumes only after the ad is gone.
                                        onMP3Continue(holder);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        // A show failure resumes the action the same way a
                                        // dismissal does, so the action goes ahead even though no
                                        // ad appeared.
                                        onMP3Continue(holder);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        onShow();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        // Impressions go only to the SDK base class; no
                                        // OnAdsListener hook receives them.
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        onClicked();
                                    }
                                });
                                // Showing needs the host activity; if the fragment is detached
                                // when the ad finishes loading, show is skipped.
                                if (getActivity() != null) {
                                    interstitialAd.show(getActivity());
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // A failed load resumes the action with no ad shown.
                                onMP3Continue(holder);
                            }
                        });
            } catch (Exception e) {
                // Any exception thrown while building the request or starting the load also
                // resumes the action, so the caller does not wait on a load that never began.
                onMP3Continue(holder);
            }
        } else {
            onMP3Continue(holder);
        }
    }

    /**
     * Same download gating and flow as loadInterstitialMP3, but ends in onOGGContinue; both
     * loaders pass through the same counterDownload check.
     */
    public void loadInterstitialOGG(SearchRVAdapter.ViewHolder holder) {

        if (ConfigUtils.get_ads_dl_inter(getContext()).isActive() && ConfigUtils.counterDownload(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getContext(), ConfigUtils.get_ads_dl_inter(getContext()).getUnit_id(), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                onLoaded();
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        onOGGContinue(holder);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        onOGGContinue(holder);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        onShow();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        onClicked();
                                    }
                                });
                                if (getActivity() != null) {
                                    interstitialAd.show(getActivity());
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                onOGGContinue(holder);
                            }
                        });
            } catch (Exception e) {
                onOGGContinue(holder);
            }
        } else {
            onOGGContinue(holder);
        }
    }

    /**
     * Play gating: uses get_ads_play_inter and counterPlay, the same pair as the two holder
     * overloads of loadInterstitial and the parameterless loadInterstitial, and ends in
     * onPlayContinue with the given holder.
     */
    public void loadInterstitialPlay(SearchRVAdapter.ViewHolder holder) {

        if (ConfigUtils.get_ads_play_inter(getContext()).isActive() && ConfigUtils.counterPlay(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getContext(), ConfigUtils.get_ads_play_inter(getContext()).getUnit_id(), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                onLoaded();
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        onPlayContinue(holder);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        onPlayContinue(holder);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        onShow();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        onClicked();
                                    }
                                });
                                if (getActivity() != null) {
                                    interstitialAd.show(getActivity());
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                onPlayContinue(holder);
                            }
                        });
            } catch (Exception e) {
                onPlayContinue(holder);
            }
        } else {
            onPlayContinue(holder);
        }
    }

    /**
     * Same play-gated flow for a SoundsRVAdapter holder, resuming through onSoundsContinue; Java
     * picks this overload or the FavoritesRVAdapter one from the holder's static type.
     */
    public void loadInterstitial(SoundsRVAdapter.ViewHolder holder) {
        if (ConfigUtils.get_ads_play_inter(getContext()).isActive() && ConfigUtils.counterPlay(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getContext(), ConfigUtils.get_ads_play_inter(getContext()).getUnit_id(), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                onLoaded();
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        onSoundsContinue(holder);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        onSoundsContinue(holder);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        onShow();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        onClicked();
                                    }
                                });
                                if (getActivity() != null) {
                                    interstitialAd.show(getActivity());
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // A load failure for a SoundsRVAdapter holder still calls
                                // onSoundsContinue, so the action goes ahead without an ad.
                                super.onAdFailedToLoad(loadAdError);
                                onSoundsContinue(holder);
                            }
                        });
            } catch (Exception e) {
                onSoundsContinue(holder);
            }
        } else {
            onSoundsContinue(holder);
        }
    }

    /**
     * Search gating uses get_ads_search_inter and counterSearch. The query string is passed to
     * onSearchContinue on dismissal, show failure, load failure, a thrown exception or a failed
     * gate.
     */
    public void loadInterstitialSearch(String query) {
        if (ConfigUtils.get_ads_search_inter(getContext()).isActive() && ConfigUtils.counterSearch(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getContext(), ConfigUtils.get_ads_search_inter(getContext()).getUnit_id(), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                onLoaded();
                                // Captures query, so the continuation receives the same string
                                // that triggered the ad.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        onSearchContinue(query);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        onSearchContinue(query);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        onShow();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        onClicked();
                                    }
                                });
                                if (getActivity() != null) {
                                    interstitialAd.show(getActivity());
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                onSearchContinue(query);
                            }
                        });
            } catch (Exception e) {
                onSearchContinue(query);
            }
        } else {
            onSearchContinue(query);
        }
    }

    /**
     * Same play-gated flow as the SoundsRVAdapter overload, resuming through onFavoriteContinue.
     */
    public void loadInterstitial(FavoritesRVAdapter.ViewHolder holder) {
        if (ConfigUtils.get_ads_play_inter(getContext()).isActive() && ConfigUtils.counterPlay(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getContext(), ConfigUtils.get_ads_play_inter(getContext()).getUnit_id(), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                onLoaded();
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        onFavoriteContinue(holder);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        onFavoriteContinue(holder);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        onShow();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        onClicked();
                                    }
                                });
                                if (getActivity() != null) {
                                    interstitialAd.show(getActivity());
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                onFavoriteContinue(holder);
                            }
                        });
            } catch (Exception e) {
                onFavoriteContinue(holder);
            }
        } else {
            onFavoriteContinue(holder);
        }
    }

    /**
     * Parameterless play-gated loader. Unlike the holder variants it has no else branch, so when
     * the gate is closed nothing is called at all, and load or thrown failures are reported
     * through onFail instead of resuming an action.
     */
    public void loadInterstitial() {
        if (ConfigUtils.get_ads_play_inter(getContext()).isActive() && ConfigUtils.counterPlay(getContext())) {
            try{
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(getContext(), ConfigUtils.get_ads_play_inter(getContext()).getUnit_id(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        onLoaded();
                        // Every parameterless loader attaches this one shared field, so its hooks
                        // cannot tell which loader showed the ad.
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        if(getActivity() != null){
                            interstitialAd.show(getActivity());
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A load failure goes to onFail rather than to a continuation, since these
                        // loaders carry no action to resume.
                        onFail();
                    }
                });
            }catch (Exception e){
                // An exception thrown while starting the load is reported the same way as a failed
                // load.
                onFail();
            }
        }
    }

    /**
     * Shared callback for the parameterless loaders, created with the fragment. Its overrides call
     * the fragment's own hooks, so a subclass's overrides of onClosed, onFail, onShow and
     * onClicked receive these events.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Dismissal maps to onClosed, which plays the role that the continuation hooks play in
            // the holder loaders.
            onClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // A show failure reports through onFail, the same hook used for load failures, so a
            // subclass sees both as one outcome.
            onFail();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            onShow();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            onClicked();
        }
    };

    /**
     * Same as the parameterless loadInterstitial, using the play ad entry but gated by
     * counterPlayOnline instead of counterPlay.
     */
    public void loadInterstitialOnline() {
        if (ConfigUtils.get_ads_play_inter(getContext()).isActive() && ConfigUtils.counterPlayOnline(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(getContext(), ConfigUtils.get_ads_play_inter(getContext()).getUnit_id(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        onLoaded();
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        if (getActivity() != null) {
                            interstitialAd.show(getActivity());
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        onFail();
                    }
                });
            } catch (Exception e) {
                onFail();
            }
        }
    }

    /**
     * Download-gated parameterless loader using get_ads_dl_inter and counterDownload, the same
     * checks as the MP3 and OGG loaders, but reporting only lifecycle hooks.
     */
    public void loadInterstitialDownload() {
        if (ConfigUtils.get_ads_dl_inter(getContext()).isActive() && ConfigUtils.counterDownload(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(getContext(), ConfigUtils.get_ads_dl_inter(getContext()).getUnit_id(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        onLoaded();
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        if (getActivity() != null) {
                            interstitialAd.show(getActivity());
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        onFail();
                    }
                });
            } catch (Exception e) {
                onFail();
            }
        }
    }

    /**
     * Search-gated parameterless counterpart of loadInterstitialSearch(String); it carries no
     * query and calls nothing when the gate is closed.
     */
    public void loadInterstitialSearch() {
        if (ConfigUtils.get_ads_search_inter(getContext()).isActive() && ConfigUtils.counterSearch(getContext())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(getContext(), ConfigUtils.get_ads_search_inter(getContext()).getUnit_id(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        onLoaded();
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        if (getActivity() != null) {
                            interstitialAd.show(getActivity());
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        onFail();
                    }
                });
            } catch (Exception e) {
                onFail();
            }
        }
    }
}
