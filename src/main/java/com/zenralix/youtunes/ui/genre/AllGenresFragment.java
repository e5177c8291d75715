/*
 * Shows the genres passed in the fragment arguments as a list whose rows open the playlists screen
 * for that genre. onCreateView reads the parcelable list, and loadGenres unwraps it into plain
 * category objects inside an Rx chain run through RequestScheduler. The success action hands the
 * result to showGenres, which fills a MultiTypeAdapter. The single subscription field is cancelled
 * before each new load and again in onDestroyView, so a late result cannot reach a torn-down view.
 */
package com.zenralix.youtunes.ui.genre;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.AllGenresBinding;
import com.zenralix.youtunes.databinding.AllGenresItemBinding;
import com.zenralix.youtunes.datasource.model.ParcelableCategoryInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class AllGenresFragment extends NetworkAwareFragment {

    /**
     * Key shared with AllGenresActivity.start; its value must be an ArrayList of
     * ParcelableCategoryInfo.
     */
    public static final String EXTRA_CATEGORY_INFO_LIST = "EXTRA_CATEGORY_INFO_LIST";

    public static AllGenresFragment newInstance(Bundle bundle) {
        AllGenresFragment allGenresFragment = new AllGenresFragment();
        allGenresFragment.setArguments(bundle);
        return allGenresFragment;
    }

    private AllGenresBinding binding;
    private Subscription subscription;
    private MultiTypeAdapter adapter;
    private List<ParcelableCategoryInfo> categoryInfos;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.all_genres, null, false);
        // The arguments are the launching activity's intent extras, so this is the list built in
        // AllGenresActivity.start.
        categoryInfos = getArguments().getParcelableArrayList(EXTRA_CATEGORY_INFO_LIST);
        loadGenres(categoryInfos);
        return binding.getRoot();
    }

    /**
     * The conversion runs inside the observable and only the converted list reaches showGenres.
     * Any error goes to the third action, which does nothing, so the list simply stays empty.
     */
    private void loadGenres(List<ParcelableCategoryInfo> categoryInfos) {
        // Drops an earlier load so that at most one result is delivered to the view.
        unsubscribeSafely(subscription);
        subscription = RequestScheduler.subscribeIoThenMainWithError(
                Observable.just(categoryInfos)
                        .map(new Func1<List<ParcelableCategoryInfo>, List<YTMusic.CategoryInfo>>() {
                            @Override
                            public List<YTMusic.CategoryInfo> call(List<ParcelableCategoryInfo> parcelableCategoryInfos) {
                                // Sized up front and filled in input order, so genres keep the
                                // order the caller gave.
                                List<YTMusic.CategoryInfo> categoryInfos = new ArrayList<YTMusic.CategoryInfo>(parcelableCategoryInfos.size());
                                for (ParcelableCategoryInfo parcelableCategoryInfo : parcelableCategoryInfos) {
                                    categoryInfos.add(parcelableCategoryInfo.getCategoryInfo());
                                }
                                return categoryInfos;
                            }
                        }),
                new Action1<List<YTMusic.CategoryInfo>>() {
                    @Override
                    public void call(List<YTMusic.CategoryInfo> categoryInfos1) {
                        showGenres(categoryInfos1);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * The first call creates the adapter and registers the binder for CategoryInfo; later calls
     * only swap the items. The check asks the RecyclerView rather than the field, so a view
     * recreated by a later onCreateView gets a fresh adapter even if the field still holds the old
     * one.
     */
    private void showGenres(List<YTMusic.CategoryInfo> categoryInfos) {
        if (binding.genreList.getAdapter() == null) {
            adapter = new MultiTypeAdapter(categoryInfos, 1);
            adapter.register(YTMusic.CategoryInfo.class, new GenreItemBinder());
            binding.genreList.setAdapter(adapter);
        } else {
            adapter.setItems(categoryInfos);
        }
    }

    /**
     * Binds each CategoryInfo into the all_genres_item layout through data binding and makes the
     * whole row clickable.
     */
    private class GenreItemBinder extends ItemBinder<YTMusic.CategoryInfo, AllGenresItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.all_genres_item;
        }

        @Override
        protected int getVariableId() {
            return 12;
        }

        @Override
        protected void bindItem(final BindingViewHolder<AllGenresItemBinding> holder, final YTMusic.CategoryInfo item) {
            super.bindItem(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source tag "genre" is passed through to GenrePlaylistsActivity, which
                    // logs it with the genre id and name.
                    GenrePlaylistsActivity.start(getContext(), item, "genre");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled here because the binding this subscription writes to belongs to the view being
        // destroyed.
        unsubscribeSafely(subscription);
    }
}
