/*
 * Lets the user pick saved playlists, albums and top charts from the cached user profile and
 * delete them in one server request. populate copies the cached lists into selectableItems, which
 * backs a MultiTypeAdapter with one binder per item type. Each binder ties row clicks and
 * selection changes back to refreshCounts, which writes the counts into the binding and sends a
 * selection text to the host through ManageListener. The delete button asks for confirmation,
 * turns the selection into DeleteItem values and sends them. On success it removes those items
 * from both ProfileCache and the list, and finishes the activity once the list is empty.
 */
package com.zenralix.youtunes.ui.manage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.Observable.OnPropertyChangedCallback;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.databinding.ManageAlbumItemBinding;
import com.zenralix.youtunes.databinding.PlaylistItemBinding2;
import com.zenralix.youtunes.databinding.PlaylistsBinding;
import com.zenralix.youtunes.databinding.TopChartItemBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.SelectableAlbumInfo;
import com.zenralix.youtunes.datasource.model.SelectableItem;
import com.zenralix.youtunes.datasource.model.SelectablePlaylistInfo;
import com.zenralix.youtunes.datasource.model.SelectableTopChartsInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.DeleteItem;
import com.zenralix.youtunes.datasource.model.YTMusic.DeletePlaylistResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.TopChartsInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.UserInfoResponse;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.widgets.LBEToast;
import com.zenralix.youtunes.widgets.LoadingLayout;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManageFragment extends NetworkAwareFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; populate and every later count or click handler read its views, so
     * none of them may run before that.
     */
    private PlaylistsBinding binding;
    private UserInfoResponse userInfo;
    /**
     * The one list shared by the adapter, selection counting and deletion; it is changed in place
     * (cleared, filled, pruned) and the adapter is notified after each bulk change.
     */
    private List<SelectableItem> selectableItems = new ArrayList<>();
    /**
     * Stays null when populate shows the empty state, because no adapter is built then.
     */
    private MultiTypeAdapter adapter;
    /**
     * Latest delete subscription, kept so that a new delete or the view teardown can drop it.
     */
    private Subscription deleteRequest;
    private ProgressDialog progressDialog;

    /**
     * The host activity, cast in onAttach; it receives the selection text on every count refresh.
     */
    private ManageListener listener;

    public interface ManageListener {
        void showSelectionText(String text);
    }

    public static PlaylistManageFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistManageFragment fragment = new PlaylistManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ManageListener, otherwise this cast throws
        // ClassCastException while attaching.
        listener = (ManageListener)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the root is returned to the framework, which attaches it.
        binding = DataBindingUtil.inflate(inflater, R.layout.manage_playlists, null, false);
        // Uses the profile already held by ProfileCache rather than fetching it, so the screen
        // shows whatever the cache holds when the view is created.
        userInfo = ProfileCache.getInstance().getUserInfoResponse();
        populate(userInfo);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        unsubscribeSafely(deleteRequest);
        hideProgress();
        super.onDestroyView();
    }

    private void populate(UserInfoResponse userInfo) {
        binding.loadingLayout.setLoadingDirection(LoadingLayout.LoadingDirection.CENTER);
        List<PlaylistInfo> c = userInfo.getPlaylistInfoList();
        // Starting at index 1 copies all but the first entry: with three cached playlists, p holds
        // entries 1 and 2; with zero or one, p stays empty.
        List<PlaylistInfo> p = new ArrayList<>(c.size());
        int size = c.size();
        // the first playlist is not offered for deletion
        for (int i = 1; i < size; i++) {
            p.add(c.get(i));
        }
        List<AlbumInfo> a = userInfo.getAlbumInfoList();
        List<TopChartsInfo> t = userInfo.getTopChartList();

        // The empty state is chosen only when all three lists are empty; then no adapter or click
        // listeners are set up, so the select-all and delete buttons do nothing.
        if (p.size() <= 0 && a.size() <= 0 && t.size() <= 0) {
            binding.loadingLayout.showEmpty();
        }  else {
            binding.loadingLayout.showContent();
            loadItems(p, userInfo.getAlbumInfoList(), userInfo.getTopChartList());
            // Registers propertyCallback on the binding, so changes to the bound count variables
            // also refresh the host's selection text.
            binding.addOnPropertyChangedCallback(propertyCallback);
            adapter = new MultiTypeAdapter(selectableItems, 1);
            // Rows are matched to binders by the item's class, so every type that loadItems adds
            // needs a registration here.
            adapter.register(SelectablePlaylistInfo.class, new PlaylistBinder());
            adapter.register(SelectableAlbumInfo.class, new AlbumBinder());
            adapter.register(SelectableTopChartsInfo.class, new TopChartsBinder());
            binding.recyclerView.setAdapter(adapter);
            binding.selectAllButton.setOnClickListener(this);
            binding.deleteButton.setOnClickListener(this);

            // Publishes the starting counts of 0 selected out of N, since every item starts
            // unselected.
            refreshCounts();
        }
    }

    /**
     * Recomputes both counts by scanning selectableItems, writes them into the binding, then
     * passes the selection text to the host.
     */
    private void refreshCounts() {
        int total = selectableItems.size();
        int selected = getSelectedItems().size();
        binding.setSelectedCount(selected);
        binding.setTotalCount(total);
        // executePendingBindings applies the new values now rather than on the next frame.
        binding.executePendingBindings();
        showSelectionCount(total, selected);
    }


    /**
     * Observes the fragment's own binding; it fires for any variable change but acts only on the
     * two ids below.
     */
    private OnPropertyChangedCallback propertyCallback = new OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // data-binding property ids of the two count variables
            if (propertyId == 74 || propertyId == 62) {
                showSelectionCount(selectableItems.size(), getSelectedItems().size());
            }
        }
    };

    /**
     * Rebuilds selectableItems in a fixed order, playlists then albums then top charts, with every
     * entry unselected; this is both the on-screen order and the order of the delete request.
     */
    private void loadItems(List<PlaylistInfo> p, List<AlbumInfo> a, List<TopChartsInfo> t) {
        selectableItems.clear();
        for (PlaylistInfo item : p) {
            selectableItems.add(new SelectablePlaylistInfo(item, false));
        }

        for (AlbumInfo item : a) {
            selectableItems.add(new SelectableAlbumInfo(item, false));
        }

        for (TopChartsInfo item : t) {
            selectableItems.add(new SelectableTopChartsInfo(item, false));
        }
    }

    /**
     * Binds a playlist row: tapping anywhere on the row toggles its check box, and any property
     * change on the item refreshes the counts. The album and top-chart binders below follow the
     * same pattern with their own layouts and binding types.
     */
    private class PlaylistBinder extends ItemBinder<SelectablePlaylistInfo, PlaylistItemBinding2> {

        @Override
        protected int getLayoutId() {
            return R.layout.manage_playlist_item;
        }

        @Override
        protected int getVariableId() {
            return 61;
        }

        @Override
        protected void bindItem(BindingViewHolder<PlaylistItemBinding2> holder, SelectablePlaylistInfo item) {
            super.bindItem(holder, item);
            final PlaylistItemBinding2 binding = holder.getBinding();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.checkBox.toggle();
                }
            });
            // Set on the item at each bind, so whichever item a row currently shows reports its
            // selection changes to refreshCounts.
            item.setOnPropertyChangedCallback(new OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    refreshCounts();
                }
            });
        }
    }

    /**
     * Album rows; the click handler reaches the binding through the final holder instead of a
     * local copy.
     */
    private class AlbumBinder extends ItemBinder<SelectableAlbumInfo, ManageAlbumItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.manage_album_item;
        }

        @Override
        protected int getVariableId() {
            return 61;
        }

        @Override
        protected void bindItem(final BindingViewHolder<ManageAlbumItemBinding> holder, SelectableAlbumInfo item) {
            super.bindItem(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getBinding().checkBox.toggle();
                }
            });
            item.setOnPropertyChangedCallback(new OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    refreshCounts();
                }
            });
        }
    }

    /**
     * Top-chart rows, wired the same way as playlist rows.
     */
    private class TopChartsBinder extends ItemBinder<SelectableTopChartsInfo, TopChartItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.manage_topchart_item;
        }

        @Override
        protected int getVariableId() {
            return 61;
        }

        @Override
        protected void bindItem(BindingViewHolder<TopChartItemBinding> holder, SelectableTopChartsInfo item) {
            super.bindItem(holder, item);
            final TopChartItemBinding binding = holder.getBinding();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.checkBox.toggle();
                }
            });
            item.setOnPropertyChangedCallback(new OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    refreshCounts();
                }
            });
        }
    }

    /**
     * Handles the two buttons wired in populate; tapping delete with nothing selected does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.deleteButton) {
            List<SelectableItem> items = getSelectedItems();
            if (items.size() > 0) {
                confirmDelete(items);
            }
        } else if (view == binding.selectAllButton) {
            toggleSelectAll();
        }
    }

    /**
     * Shows a custom confirmation layout inside an AlertDialog; only the OK button starts the
     * deletion, and it uses the selection captured when delete was tapped.
     */
    private void confirmDelete(final List<SelectableItem> items) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_track_from_playlist, null, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView textView = (TextView)view.findViewById(R.id.tv_message);
        textView.setText(getResources().getString(R.string.confirm_delete_playlists_desc));
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion starts before the dialog closes, and the progress dialog shown by
                // deletePlaylists then covers the screen.
                deletePlaylists(items);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Selects everything unless everything is already selected, in which case it clears all: with
     * 2 of 5 selected, 2 < 5 gives select-all; with 5 of 5 it clears. An empty list gives 0 < 0,
     * which is false, and the loop has nothing to change.
     */
    private void toggleSelectAll() {
        int selectedItems = getSelectedItems().size();
        int total = selectableItems.size();
        boolean selectAll = selectedItems < total;
        for (SelectableItem item : selectableItems) {
            item.setIsSelected(selectAll);
        }
        // notifyDataSetChanged rebinds the visible rows so their check boxes show the new state,
        // then the counts are refreshed once for the whole batch.
        adapter.notifyDataSetChanged();
        refreshCounts();
    }

    /**
     * Maps each selected item to a request entry by its concrete type, so index i of the array
     * matches index i of the selection; each type has its own RequestFactory builder, given the
     * wrapped item's id.
     */
    private DeleteItem[] toDeleteItems(List<SelectableItem> items) {
        DeleteItem[] deleteItems = new DeleteItem[items.size()];
        int size = items.size();
        for (int i = 0; i < size; i++) {
            SelectableItem item = items.get(i);
            if (item instanceof SelectablePlaylistInfo) {
                deleteItems[i] = RequestFactory.buildDeleteItemKind1(((SelectablePlaylistInfo)item).getItem().getId());
            } else if (item instanceof SelectableAlbumInfo) {
                deleteItems[i] = RequestFactory.buildDeleteItemKind2(((SelectableAlbumInfo)item).getItem().getId());
            } else if (item instanceof SelectableTopChartsInfo) {
                deleteItems[i] = RequestFactory.buildDeleteItemKind3(((SelectableTopChartsInfo)item).getItem().getId());
            }
        }
        return deleteItems;
    }

    /**
     * Drops any earlier delete subscription, then sends one request for the whole selection; the
     * selected list is kept so it can be pruned on success.
     */
    private void deletePlaylists(final List<SelectableItem> selected) {
        DeleteItem[] items = toDeleteItems(selected);
        // Reads the id from the profile captured in onCreateView.
        String lbeId = userInfo.getUserInfo().getLbeId();
        unsubscribeSafely(deleteRequest);
        showProgress();
        deleteRequest = RequestScheduler.subscribeIoThenMainWithError(MusicApi.deletePlaylist(lbeId, items), new rx.functions.Action1<DeletePlaylistResponse>() {
            @Override
            public void call(DeletePlaylistResponse response) {
                hideProgress();
                // A status code of 0 counts as success; any other code leaves the list and the
                // cache untouched and is shown as a failure and logged with the code.
                if (response.getStatusCode() == 0) {
                    removeDeleted(selected);
                    LBEToast.show2(MusicApp.getInstance(), R.string.delete_playlist_success, Toast.LENGTH_SHORT);
                    // When the last item is gone there is nothing left to manage, so the host
                    // activity is finished.
                    if (selectableItems.size() == 0) {
                        finishActivity();
                    }
                } else {
                    LBEToast.show2(MusicApp.getInstance(), R.string.delete_playlist_failed, Toast.LENGTH_SHORT);
                    EventLogger.logHttpError("deletePlaylist", "httpcodefail", String.valueOf(response.getStatusCode()));
                }
            }
        }, new NetworkErrorReporter("deletePlaylist") {
            @Override
            public void call(Throwable throwable) {
                // On a thrown error, the progress dialog and the toast are handled first, then the
                // base reporter receives the throwable.
                hideProgress();
                LBEToast.show2(MusicApp.getInstance(), R.string.delete_playlist_failed, Toast.LENGTH_SHORT);
                super.call(throwable);
            }
        });
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Removes each deleted item from ProfileCache by id, using the method for its type, then from
     * selectableItems. removeAll finds them because selected was built from this same list by
     * getSelectedItems.
     */
    private void removeDeleted(List<SelectableItem> selected) {
        for (SelectableItem item : selected) {
            if (item instanceof SelectablePlaylistInfo) {
                SelectablePlaylistInfo playlistInfo = (SelectablePlaylistInfo)item;
                ProfileCache.getInstance().removePlaylistInfo2(playlistInfo.getItem().getId());
            } else if (item instanceof SelectableAlbumInfo) {
                SelectableAlbumInfo albumInfo = (SelectableAlbumInfo)item;
                ProfileCache.getInstance().removeAlbumInfo2(albumInfo.getItem().getId());
            } else if (item instanceof SelectableTopChartsInfo) {
                SelectableTopChartsInfo topChartsInfo = (SelectableTopChartsInfo)item;
                ProfileCache.getInstance().removeTopChart2(topChartsInfo.getItem().getId());
            }
        }
        selectableItems.removeAll(selected);
        adapter.notifyDataSetChanged();
        refreshCounts();
    }

    /**
     * Builds a fresh list on each call by scanning all items in list order, so each refreshCounts
     * costs one full pass.
     */
    private List<SelectableItem> getSelectedItems() {
        List<SelectableItem> selected = new ArrayList<>();
        for (SelectableItem item : selectableItems) {
            if (item.getIsSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void showSelectionCount(int total, int selected) {
        // The count chooses the plural form and is also the format argument: selected = 1 uses the
        // singular form with 1, and 3 uses the plural form with 3.
        String text = MusicApp.getInstance().getResources().getQuantityString(R.plurals.selected_playlist_desc, selected, selected);
        listener.showSelectionText(text);
    }

    private void showProgress() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the request runs;
        // the field is overwritten on each call.
        progressDialog = ProgressDialog.show(getActivity(), null, null, true, false);
    }

    private void hideProgress() {
        // Null until the first delete, which covers a teardown that happens before any request.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
