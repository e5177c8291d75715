/*
 * Shows the most recent play-history records from the play-history content provider in a list,
 * lets the user select and delete entries in edit mode, and starts playback from a tapped entry
 * otherwise. onCreateView starts loadHistory, which runs queryHistory on an io thread and hands
 * the result to the history subscriber on the main thread; that subscriber fills the shared
 * records list, builds the adapter over it and wires the buttons. Deletion runs onClick, then
 * showClearDialog, deleteRecords and removeFromDatabase on an io thread, then the clear
 * subscriber, which drops the selected rows from the same list. The attaching activity must
 * implement RecentPlayedHost, which receives the selection message text.
 */
package com.zenralix.youtunes.ui.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.InsetAdLauncher;
import com.zenralix.youtunes.databinding.RecentPlayedBinding;
import com.zenralix.youtunes.databinding.RecentPlayedSongItemBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.PlayRecord;
import com.zenralix.youtunes.datasource.model.SelectableItem;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.playback.PlayHistory;
import com.zenralix.youtunes.ui.playback.PlayHistoryProvider;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.utility.CollectionUtils;
import com.zenralix.youtunes.widgets.LBEToast;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the select-all button, the delete button and the loading layout's
 * retry action; onClick tells them apart by view identity.
 */
public class RecentPlayedFragment extends NetworkAwareFragment implements View.OnClickListener {

    /**
     * Changed only by toggleEditMode; decides whether a row tap toggles its checkbox or starts
     * playback, and whether summary changes are sent to the host.
     */
    private boolean editMode = false;
    /**
     * The adapter is built directly over this list, so later in-place changes (clear, removeAll,
     * selection flags) show up after notifyDataSetChanged without building a new adapter.
     */
    private List<SelectablePlayRecord> records = new ArrayList<>();
    private RecentPlayedBinding binding;
    private MultiTypeAdapter adapter;
    private RecentPlayedHost host;
    private ProgressDialog progressDialog;
    /**
     * Rebinds every row when the track changes so the highlight moves to the new track; the null
     * check covers a change that arrives before the first load has created the adapter.
     */
    private PlaybackController.PlaybackListenerAdapter playerListener = new PlaybackController.PlaybackListenerAdapter(){
        @Override
        public void onTrackChanged(TrackInfo newTrack) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public interface RecentPlayedHost {
        void showMessage(String msg);
    }

    public static RecentPlayedFragment newInstance() {
        Bundle args = new Bundle();
        RecentPlayedFragment fragment = new RecentPlayedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attaching context does not implement RecentPlayedHost.
        host = (RecentPlayedHost) context;
    }

    /**
     * Replaces the list contents rather than the list itself, and wraps every record as
     * unselected, so a reload drops any earlier selection.
     */
    private void loadRecords(List<PlayRecord> records) {
        this.records.clear();
        for (PlayRecord r : CollectionUtils.safeList(records)) {
            this.records.add(new SelectablePlayRecord(r, false));
        }
    }

    /**
     * executePendingBindings applies the new counts at once instead of on the next frame; the host
     * message is sent only while in edit mode.
     */
    private void refreshSummary() {
        int totalCount = records.size();
        int selectedCount = getSelectedItems().size();

        binding.setTotalCount(totalCount);
        binding.setSelectedCount(selectedCount);
        binding.executePendingBindings();

        if (editMode) {
            showSelectionMessage(totalCount, selectedCount);
        }
    }

    private void showSelectionMessage(int total, int selected) {
        // The selected count both picks the plural form and fills the format, e.g. 1 selects the
        // singular form and 3 the plural form.
        String selectionMsg = MusicApp.getInstance().getResources().getQuantityString(R.plurals.selected_playlist_desc, selected, selected);
        host.showMessage(selectionMsg);
    }

    /**
     * Builds a fresh list on every call in the order of records; it is empty when nothing is
     * selected.
     */
    private List<SelectableItem> getSelectedItems() {
        List<SelectableItem> selectedItems = new ArrayList<>();
        for (SelectableItem i : records) {
            if (i.getIsSelected())
                selectedItems.add(i);
        }
        return selectedItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.recent_played, null);
        binding = DataBindingUtil.bind(layout);
        // The loading state stays until the history subscriber switches to content, empty or
        // error.
        binding.loadingLayout.showLoading();
        PlaybackController.getInstance().addListener(playerListener);

        long now = System.currentTimeMillis();
        // Asks for at most the 100 newest records played before the current moment.
        loadHistory(now, 100);


        return layout;
    }

    /**
     * Stores the new subscriber in historyObserver before subscribing so onDestroyView can cancel
     * the latest load; the query runs on the io scheduler and the result is delivered on the main
     * thread.
     */
    private void loadHistory(long time, int limit) {
        Pair<Long, Integer> pair = Pair.create(time, limit);
        historyObserver = newHistoryObserver();
        rx.Observable.just(pair)
                .map(new rx.functions.Func1<Pair<Long, Integer>, List<PlayRecord>>() {
                    @Override
                    public List<PlayRecord> call(Pair<Long, Integer> pair) {
                        return queryHistory(pair.first, pair.second);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(historyObserver);
    }

    /**
     * The limit is appended to the sort order because the resolver query call has no limit
     * parameter, e.g. limit 100 gives "play_time desc  limit 100"; only rows strictly older than
     * before match. Exceptions are printed and swallowed, and the finally block closes the cursor
     * and turns a null result into an empty list, so failures and no rows both come back as an
     * empty list, not null.
     */
    private List<PlayRecord> queryHistory(long before, int limit) {
        String sortOrder = "play_time desc  limit " + limit;
        Cursor cursor = null;
        List<PlayRecord> records = null;
        try {
            cursor = MusicApp.getInstance().getContentResolver().query(PlayHistoryProvider.HistoryColumns.recordUri, null,
                    "play_time < ?", new String[]{String.valueOf(before)}, sortOrder);

            if (cursor != null && cursor.getCount() > 0) {
                records = new ArrayList<>(cursor.getCount());
                // One reader is made per cursor and asked for a new record at each row the loop
                // moves to.
                PlayRecord.Reader reader = new PlayRecord.Reader(cursor);

                while (cursor.moveToNext()) {
                    records.add(reader.newPlayRecord());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (records == null) {
                records = new ArrayList<>(0);
            }
        }
        return records;
    }

    @SuppressWarnings("WeakerAccess")
    private Subscriber<List<PlayRecord>> historyObserver;

    private Subscriber<List<PlayRecord>> newHistoryObserver() {
        return new Subscriber<List<PlayRecord>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Registering the fragment as retry listener sends the retry click into onClick's
                // first branch, which reloads.
                binding.loadingLayout.showError();
                binding.loadingLayout.setRetryListener(RecentPlayedFragment.this);
            }

            @Override
            public void onNext(List<PlayRecord> records) {
                // The result can arrive after the fragment has been detached; getString needs an
                // attached fragment, so the update is dropped then.
                if (!isAdded()) {
                    return;
                }

                loadRecords(records);
                if (records.size() == 0) {
                    String remindText = getString(R.string.recent_empty_remind);
                    binding.loadingLayout.setEmptyText(remindText);
                    binding.loadingLayout.showEmpty();
                } else {
                    binding.loadingLayout.showContent();
                }

                // A new adapter is built on every successful load, but always over the same
                // records list.
                adapter = new MultiTypeAdapter(RecentPlayedFragment.this.records, 1);
                adapter.register(SelectablePlayRecord.class, new RecentSongAdapter());
                binding.recyclerView.setAdapter(adapter);

                // The buttons get their listener only once a load has delivered a result.
                binding.btnSelectAll.setOnClickListener(RecentPlayedFragment.this);
                binding.btnDelete.setOnClickListener(RecentPlayedFragment.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Any view other than the two buttons is the retry action: it shows loading again and
        // reloads the newest 100 records.
        if (v != binding.btnDelete && v != binding.btnSelectAll) {
            binding.loadingLayout.showLoading();
            loadHistory(System.currentTimeMillis(), 100);
            return;
        }
        // Both buttons do nothing outside edit mode.
        if (!editMode) {
            return;
        }

        if (v == binding.btnDelete) {
            List<SelectableItem> selectedItems = getSelectedItems();
            // Delete with nothing selected opens no dialog.
            if (selectedItems.size() > 0) {
                showClearDialog(selectedItems);
            }
        } else if (v == binding.btnSelectAll) {
            toggleSelectAll();
        }
    }

    /**
     * The dialog is final so the button listeners can dismiss it; OK deletes the list captured
     * when the dialog opened, Cancel only closes.
     */
    private void showClearDialog(final List<SelectableItem> items) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recent_played_clear_dialog_layout, null, false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        TextView tvContent = (TextView) view.findViewById(R.id.tv_message);
        tvContent.setText(getResources().getString(R.string.confirm_clear_recent_played_desc));

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecords(items);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Clears every selection when all rows are selected and selects all otherwise, e.g. 3 of 5
     * selected selects all 5, while 5 of 5 clears them. With an empty list 0 equals 0, so it
     * counts as all selected and the loop has nothing to change.
     */
    private void toggleSelectAll() {
        int selectedCount = getSelectedItems().size();
        int totalCount = records.size();
        boolean isAllSelected = selectedCount == totalCount;
        for (SelectableItem i : records) {
            i.setIsSelected(!isAllSelected);
        }
        adapter.notifyDataSetChanged();
        refreshSummary();
    }

    /**
     * Shows the progress dialog first, then runs the database removal on the io scheduler; a
     * successful removal emits the list to the clear subscriber, and a failed one goes to its
     * onError.
     */
    private void deleteRecords(final List<SelectableItem> records) {
        clearObserver = newClearObserver();
        showProgress();
        rx.Observable.create(new rx.Observable.OnSubscribe<List<SelectableItem>>() {
            @Override
            public void call(Subscriber<? super List<SelectableItem>> subscriber) {
                if (removeFromDatabase(records)) {
                    subscriber.onNext(records);
                } else {
                    subscriber.onError((Throwable) null);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(clearObserver);
    }

    /**
     * Success means the provider deleted exactly as many rows as ids were given, e.g. 3 selected
     * but 2 rows removed counts as failure; an exception is printed and also returns false.
     */
    private boolean removeFromDatabase(List<SelectableItem> records) {
        boolean success = false;
        // Fixed one-second delay before the delete
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String selection = CollectionUtils.buildInClause("_id", getRecordIds(records));
        try {
            int count = MusicApp.getInstance().getContentResolver().delete(PlayHistoryProvider.HistoryColumns.recordUri, selection, null);
            success = (count == records.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Each item's payload is cast to PlayRecord, so the list must hold only wrapped play records;
     * ids keep the list order.
     */
    private List<Long> getRecordIds(List<SelectableItem> records) {
        List<Long> ids = new ArrayList<>();
        for (SelectableItem i : CollectionUtils.safeList(records)) {
            PlayRecord record = (PlayRecord) i.getItem();
            ids.add(record.getId());
        }
        return ids;
    }

    private void showProgress() {
        // Shown indeterminate and not cancelable, with no title or message, until hideProgress
        // runs.
        progressDialog = ProgressDialog.show(getActivity(), null, null, true, false);
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @SuppressWarnings("WeakerAccess")
    private Subscriber<List<SelectableItem>> clearObserver;

    private Subscriber<List<SelectableItem>> newClearObserver() {
        return new Subscriber<List<SelectableItem>>() {
            @Override
            public void onCompleted() {
            }

            // On failure the list and selection stay as they were; the shared history is still
            // refreshed.
            @Override
            public void onError(Throwable e) {
                hideProgress();
                LBEToast.show2(MusicApp.getInstance(), R.string.clear_recent_played_failed, 0);
                PlayHistory.getInstance(MusicApp.getInstance().getApplicationContext()).refresh();
            }

            @Override
            public void onNext(List<SelectableItem> records) {
                // Skips the update if the fragment was detached while the delete ran; otherwise it
                // removes the rows selected when the result arrives, shows the success toast and
                // refreshes the shared play history.
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                removeFromList(getSelectedItems());
                LBEToast.show2(MusicApp.getInstance(), R.string.clear_recent_played_success, 0);
                PlayHistory.getInstance(MusicApp.getInstance().getApplicationContext()).refresh();
            }
        };
    }

    /**
     * removeAll matches by equality against the records list, then the rows and the counts are
     * refreshed together.
     */
    private void removeFromList(List<SelectableItem> needToRemove) {
        records.removeAll(needToRemove);
        adapter.notifyDataSetChanged();
        refreshSummary();
    }

    /**
     * Cancels a pending history load, detaches the playback listener and closes any open progress
     * dialog, so none of them outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeSafely(historyObserver);
        PlaybackController.getInstance().removeListener(playerListener);
        hideProgress();
    }

    /**
     * Keeps the order of the list, which becomes the playback queue.
     */
    private List<TrackInfo> getTrackInfos(List<SelectablePlayRecord> records) {
        List<TrackInfo> trackInfos = new ArrayList<>(records.size());
        for (SelectablePlayRecord s : records) {
            trackInfos.add(s.getItem().getTrackInfo());
        }
        return trackInfos;
    }

    /**
     * Both entering and leaving edit mode clear all selections, and the full rebind switches every
     * row's checkbox and tap behaviour. Expects a finished load, since the adapter is only created
     * when the history result arrives.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        binding.setEditMode(editMode);
        for (SelectableItem i : CollectionUtils.safeList(records)) {
            i.setIsSelected(false);
        }

        adapter.notifyDataSetChanged();
        refreshSummary();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Binds one history row; tap listeners are chosen at bind time from editMode, so only a rebind
     * (as toggleEditMode does) changes how rows react.
     */
    private class RecentSongAdapter extends ItemBinder<SelectablePlayRecord, RecentPlayedSongItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.recent_played_song_item;
        }

        @Override
        protected int getVariableId() {
            return 61;
        }

        @Override
        protected void bindItem(final BindingViewHolder<RecentPlayedSongItemBinding> holder, final SelectablePlayRecord item) {
            final TrackInfo trackInfo = item.getItem().getTrackInfo();
            RecentPlayedSongItemBinding binding = holder.getBinding();

            // highlight the track that is playing from this queue
            binding.setHighlighted(PlaybackController.getInstance().isCurrentTrack(item.getItem().getTrackId())
                    && 5 == PlaybackController.getInstance().getQueueIndex());
            item.getItem().getTrackInfo().getId();
            // The hidden flag follows whether the request factory classifies the track as a
            // YouTube track.
            binding.setHidden(RequestFactory.isYoutubeTrack(trackInfo));

            // checkboxes only in edit mode
            binding.setCheckable(editMode);
            super.bindItem(holder, item);

            if (editMode) {
                // In edit mode a row tap toggles its checkbox, and the property callback on the
                // item reruns refreshSummary, so the counts and host message follow each selection
                // change.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RecentPlayedSongItemBinding) holder.getBinding()).checkBox.toggle();
                    }
                });

                item.setOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable observable, int i) {
                        refreshSummary();
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The queue holds every record in list order and playback starts at the
                        // tapped track; an inset ad is launched right after playback starts.
                        List<TrackInfo> trackInfos = getTrackInfos(records);

                        PlaybackActivity.start(getActivity(), trackInfos, trackInfo,
                                5,
                                getString(R.string.recently_play_source_des),
                                "byRecent");

                        InsetAdLauncher.launchInsetAd(getActivity(), 4, 8);
                    }
                });
            }
        }
    }
}
