/*
 * Shows the user's YouTube playlists, taken from the host activity's already fetched list
 * response, as a checklist in a dialog, then imports the checked ones to the app's server. Every
 * playlist starts checked. A header toggle selects or clears all, and each row's property callback
 * recomputes the counters and the toggle state. On OK, the checked ids and titles go to
 * importSelected, which on an IO thread pages through each playlist's items with the YouTube
 * client, converts them and calls MusicApi once per playlist, reporting results on the main
 * thread. The host must be attached before onCreateView reads from it, and dismissing the dialog
 * finishes the host activity.
 */
package com.zenralix.youtunes.ui.ytimport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemContentDetails;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.ImportPlaylistBinding;
import com.zenralix.youtunes.databinding.ImportPlaylistItemBinding;
import com.zenralix.youtunes.datasource.model.SelectableYTPlaylist;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.widgets.LBEToast;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImportPlaylistDialogFragment extends DialogFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {


    /**
     * Only stores the arguments; nothing in this class reads them, and the activity passes null.
     */
    public static ImportPlaylistDialogFragment newInstance(Bundle args) {
        ImportPlaylistDialogFragment instance = new ImportPlaylistDialogFragment();
        instance.setArguments(args);
        return instance;
    }

    private ImportPlaylistBinding binding;
    private MultiTypeAdapter adapter;

    /**
     * Shared with the adapter, which is built on this same list, so buildPlaylists clears and
     * refills it in place; every selection method iterates it.
     */
    private List<SelectableYTPlaylist> playlists = new ArrayList<>();

    /**
     * Set in onAttach; supplies both the YouTube client and the playlist response this dialog
     * lists.
     */
    private ImportPlaylistHost host;

    /**
     * Shown for the duration of an import and dismissed on completion, on error or when the view
     * is destroyed.
     */
    private ProgressDialog progressDialog;

    /**
     * Read once when the view is created and sent with every import request.
     */
    private String lbeId;

    /**
     * The running import; it is unsubscribed before a new import starts and in onDestroyView, so
     * no callback runs against a destroyed view.
     */
    private Subscription subscription;


    /**
     * Implemented by the activity that opens this dialog.
     */
    public interface ImportPlaylistHost {

        YouTube getYouTube();

        PlaylistListResponse getPlaylistListResponse();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context does not implement ImportPlaylistHost;
        // onCreateView depends on this field being set.
        this.host = (ImportPlaylistHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        lbeId = ProfileCache.getInstance().getUserInfo().getLbeId();
        binding = DataBindingUtil.inflate(inflater, R.layout.import_youtube_playlist, container, false);
        // A window feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding.cancel.setOnClickListener(this);
        binding.ok.setOnClickListener(this);
        binding.toggle.setOnCheckedChangeListener(this);
        // Runs after the binding and listeners exist, because refreshSelectionState writes to
        // binding.toggle and re-installs this listener.
        setupList();

        return binding.getRoot();
    }

    private void setupList() {
        // The host only opens this dialog after a response with at least one item, so getItems is
        // expected to be non-null here.
        buildPlaylists(host.getPlaylistListResponse().getItems());
        adapter = new MultiTypeAdapter(playlists, 1);
        adapter.register(SelectableYTPlaylist.class, new PlaylistSelectAdapter());
        binding.playlists.setAdapter(adapter);
        refreshSelectionState();
    }

    /**
     * Sets every flag, then redraws all rows so their checkboxes match the new state.
     */
    private void selectAll(boolean selection) {
        for (SelectableYTPlaylist playlist : playlists) {
            playlist.setIsSelected(selection);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        selectAll(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog, which through onDismiss also finishes the host activity.
        if (v == binding.cancel) {
            dismissAllowingStateLoss();
        } else if (v == binding.ok) {
            List<SelectableYTPlaylist> selectedPlaylists = getSelectedPlaylists();

            // A generic array cannot be created directly, so a raw Pair array is allocated; index
            // i holds the i-th checked playlist.
            Pair<String, String>[] pairs = new Pair[selectedPlaylists.size()];
            if (selectedPlaylists.size() > 0) {
                int size = selectedPlaylists.size();
                for (int i = 0; i < size; i++) {
                    Playlist playlist = selectedPlaylists.get(i).getItem();
                    // Each pair is (playlist id, title); the id selects which items to fetch and
                    // the title names the imported playlist. With three of five checked, pairs
                    // holds three entries in list order.
                    pairs[i] = new Pair<String, String>(playlist.getId(), playlist.getSnippet().getTitle());
                }
                importSelected(playlists.size(), pairs);
            } else {
                // With nothing checked, only a toast is shown and the dialog stays open.
                LBEToast.show2(MusicApp.getInstance(), R.string.import_youtube_playlist_title, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void buildPlaylists(List<Playlist> items) {
        playlists.clear();
        for (Playlist item : items) {
            // Every playlist begins selected, so the header toggle starts checked.
            SelectableYTPlaylist playlist = new SelectableYTPlaylist(item, true);
            playlists.add(playlist);
        }
    }

    private class PlaylistSelectAdapter extends ItemBinder<SelectableYTPlaylist, ImportPlaylistItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.import_playlist_item;
        }

        // data binding variable id of the bound item
        @Override
        protected int getVariableId() {
            return 61;
        }

        @Override
        protected void bindItem(final BindingViewHolder<ImportPlaylistItemBinding> holder,
                                SelectableYTPlaylist selectableYTPlaylist) {
            super.bindItem(holder, selectableYTPlaylist);
            final ImportPlaylistItemBinding itemBinding = holder.getBinding();
            // A tap anywhere on the row flips that row's toggle, so it behaves like tapping the
            // checkbox itself.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBinding.toggle.toggle();
                }
            });
            // Any property change on the item recomputes the header counters and the select-all
            // state.
            selectableYTPlaylist.setOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    refreshSelectionState();
                }
            });
        }
    }

    /**
     * Recomputes the checked count and whether all playlists are checked; with an empty list 0
     * equals 0, so the toggle shows checked.
     */
    private void refreshSelectionState() {
        int selectCount = getSelectedPlaylists().size();
        int total = playlists.size();
        // The listener is detached around setChecked; otherwise unchecking one of five rows would
        // set the toggle false, fire onCheckedChanged and deselect all five.
        binding.toggle.setOnCheckedChangeListener(null);
        binding.toggle.setChecked(selectCount == total);
        binding.toggle.setOnCheckedChangeListener(this);
        binding.setSelectionCounter(selectCount);
        binding.setTotalCounter(total);
        // Pushes the new counters to the views now instead of on the next frame.
        binding.executePendingBindings();
    }

    /**
     * Builds a new list of the checked playlists in display order on each call.
     */
    private List<SelectableYTPlaylist> getSelectedPlaylists() {
        List<SelectableYTPlaylist> selected = new ArrayList<>();
        for (SelectableYTPlaylist playlist : playlists) {
            if (playlist.getIsSelected()) {
                selected.add(playlist);
            }
        }

        return selected;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelSubscription(subscription);
        dismissProgress(progressDialog);
    }

    /**
     * Runs the whole import as one Rx chain; subscribeOn puts the blocking item fetches on the IO
     * scheduler and observeOn delivers every result to the main thread.
     */
    private void importSelected(final int total, Pair<String, String>... pairs) {
        progressDialog = showProgress((String) null);
        // Counts responses with status 0 so onCompleted knows whether to show the success toast.
        final AtomicInteger successCount = new AtomicInteger(0);
        final int count = pairs.length;
        cancelSubscription(subscription);
        final YouTube youTube = host.getYouTube();
        // Emits one pair per checked playlist; map fetches its items synchronously, and flatMap
        // merges the server responses, so their order is not guaranteed to follow the selection
        // order.
        subscription = rx.Observable.from(pairs)
                .map(new Func1<Pair<String, String>, PlaylistImportBatch>() {
                    @Override
                    public PlaylistImportBatch call(Pair<String, String> pair) {
                        List<PlaylistItem> playlistItems = fetchPlaylistItems(youTube, pair.first);
                        return new PlaylistImportBatch(playlistItems, pair);
                    }
                })
                .flatMap(new Func1<PlaylistImportBatch, rx.Observable<YTMusic.ImportPlaylistResponse>>() {

                    @Override
                    public rx.Observable<YTMusic.ImportPlaylistResponse> call(PlaylistImportBatch batch) {
                        // Null items means no page was read at all; a local status -2 response is
                        // emitted instead of an error, so the remaining playlists still import.
                        if (batch.items == null) {
                            return rx.Observable.just(buildStatusResponse(-2));
                        } else {
                            Pair<String, String> pair = batch.pair;
                            List<YTMusic.ImportItem> importItems = toImportItems(batch.items);
                            return MusicApi.importPlaylist(lbeId, pair.second, importItems);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<YTMusic.ImportPlaylistResponse>() {
                    @Override
                    public void onCompleted() {
                        // Reached only when every playlist produced a response; the user info is
                        // refreshed and the dialog closed before the success toast, which appears
                        // only if at least one import returned status 0.
                        ProfileCache.getInstance().fetchUserInfo(null);
                        dismissProgress(progressDialog);
                        dismissAllowingStateLoss();
                        if (successCount.get() > 0) {
                            LBEToast.show2(MusicApp.getInstance(), R.string.import_youtube_playlist_success,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventLogger.logHttpError("importPlaylist", "httpnetfail", e.getMessage());
                        dismissProgress(progressDialog);
                        dismissAllowingStateLoss();
                        LBEToast.show2(MusicApp.getInstance(), R.string.import_youtube_playlist_failed,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(YTMusic.ImportPlaylistResponse importPlaylistResponse) {
                        // Status 0 adds the new playlist to the profile cache; other codes are
                        // logged, with -1 shown as an empty playlist and -2 or any other code as a
                        // failed import.
                        if (importPlaylistResponse.getStatusCode() == 0) {
                            successCount.addAndGet(1);
                            ProfileCache.getInstance().addPlaylistInfo2(importPlaylistResponse.getPlaylistInfo());
                        } else {
                            EventLogger.logHttpError("importPlaylist", "httpcodefail", String.valueOf(importPlaylistResponse
                                                                                          .getStatusCode())
                            );
                            if (importPlaylistResponse.getStatusCode() == -1) {
                                LBEToast.show2(MusicApp.getInstance(), R.string.no_videos_in_playlist,
                                        Toast.LENGTH_SHORT).show();
                            } else if (importPlaylistResponse.getStatusCode() == -2) {
                                LBEToast.show2(MusicApp.getInstance(), R.string.import_youtube_playlist_failed,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                LBEToast.show2(MusicApp.getInstance(), R.string.import_youtube_playlist_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Builds a response carrying only a status code, used to report a local fetch failure through
     * the same onNext path as server replies.
     */
    private YTMusic.ImportPlaylistResponse buildStatusResponse(int statusCode) {
        return YTMusic.ImportPlaylistResponse.newBuilder().setStatusCode(statusCode).build();
    }

    /**
     * Items lacking a snippet, content details or thumbnails are skipped, so the result can be
     * shorter than the input; for 50 items where two lack thumbnails, 48 are returned.
     */
    private List<YTMusic.ImportItem> toImportItems(List<PlaylistItem> items) {
        List<YTMusic.ImportItem> importItems = new ArrayList<>(items.size());
        for (PlaylistItem item : items) {
            PlaylistItemContentDetails contentDetails = item.getContentDetails();
            PlaylistItemSnippet snippet = item.getSnippet();
            if (snippet == null || contentDetails == null) {
                continue;
            }
            if (snippet.getThumbnails() == null) {
                continue;
            }

            ThumbnailDetails thumbnails = snippet.getThumbnails();
            String thumbnailUrl = pickThumbnailUrl(thumbnails);

            YTMusic.ImportItem importItem = YTMusic.ImportItem.newBuilder().setVid(contentDetails.getVideoId()).setThumbnail
                    (thumbnailUrl).setName(snippet
                                                   .getTitle()).build();
            importItems.add(importItem);
        }
        return importItems;
    }

    /**
     * Tries standard, then high, then medium, then default, returning the first non-empty URL; if
     * standard is missing and high has a URL, high is used. If none has one, the empty initial
     * value is returned.
     */
    private String pickThumbnailUrl(ThumbnailDetails thumbnails) {
        String thumbnail = "";
        Thumbnail hd = thumbnails.getStandard();
        if (hd != null && !TextUtils.isEmpty(hd.getUrl())) {
            thumbnail = hd.getUrl();
        } else {
            Thumbnail high = thumbnails.getHigh();
            if (high != null && !TextUtils.isEmpty(high.getUrl())) {
                thumbnail = high.getUrl();
            } else {
                Thumbnail medium = thumbnails.getMedium();
                if (medium != null && !TextUtils.isEmpty(medium.getUrl())) {
                    thumbnail = medium.getUrl();
                } else {
                    Thumbnail standard = thumbnails.getDefault();
                    if (standard != null && !TextUtils.isEmpty(standard.getUrl())) {
                        thumbnail = standard.getUrl();
                    }
                }
            }
        }
        return thumbnail;
    }

    /**
     * Blocks the calling thread, requesting pages of up to 50 items and following nextPageToken
     * until none is returned; 120 items take three requests of 50, 50 and 20.
     */
    private List<PlaylistItem> fetchPlaylistItems(YouTube youTube, String id) {
        String nextPageToken = null;

        List<PlaylistItem> list = null;

        try {
            do {
                YouTube.PlaylistItems.List plist = youTube.playlistItems().list("snippet,contentDetails");
                plist.setMaxResults(50L);
                plist.setPlaylistId(id);
                // The first request carries no token and starts at the beginning of the playlist.
                if (!TextUtils.isEmpty(nextPageToken)) {
                    plist.setPageToken(nextPageToken);
                }
                PlaylistItemListResponse response = plist.execute();
                // A null response ends the loop, since there is no token to follow.
                nextPageToken = response != null ? response.getNextPageToken() : null;

                if (response != null) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.addAll(response.getItems());
                }
            } while (nextPageToken != null);
        } catch (IOException e) {
            // The exception stops here: the caller gets null if the first page failed, or the
            // items gathered so far if a later page failed.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps the fetched items together with their (id, title) pair, so the next step knows which
     * playlist to name.
     */
    private class PlaylistImportBatch {
        public List<PlaylistItem> items;
        public Pair<String, String> pair;

        public PlaylistImportBatch(List<PlaylistItem> items, Pair<String, String> pair) {
            this.items = items;
            this.pair = pair;
        }
    }

    /**
     * This dialog is the host activity's main UI, so any dismissal, whether cancel, import
     * completion, import error or back, also finishes the activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Indeterminate and not cancelable, so the user cannot back out while an import is running.
     */
    public ProgressDialog showProgress(String message) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialog);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgress(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void cancelSubscription(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
