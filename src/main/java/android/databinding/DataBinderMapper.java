/*
 * Maps Android layout resource ids to their generated binding classes, and maps tag strings and
 * numeric property ids back to layout ids and property names. getDataBinder takes an inflated root
 * view and a layout id and returns the binding object produced by that layout's static bind
 * method. getLayoutId turns a tag string of the form "layout/<name>_0" into the matching R.layout
 * id, the same kind of id getDataBinder switches on, so the two can be chained.
 * convertBrIdToString reads a property name out of a fixed array by index. The mapper keeps no
 * instance state, and unknown input yields null or 0 rather than an exception.
 */
package android.databinding;

import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.AboutBinding;
import com.zenralix.youtunes.databinding.AboutItemBinding;
import com.zenralix.youtunes.databinding.AdLayoutBinding;
import com.zenralix.youtunes.databinding.AddTrackToPlaylistBinding;
import com.zenralix.youtunes.databinding.AddTrackToPlaylistCreateItemBinding;
import com.zenralix.youtunes.databinding.AddTrackToPlaylistItemBinding;
import com.zenralix.youtunes.databinding.AlbumDetailsBinding;
import com.zenralix.youtunes.databinding.AlbumItemBinding;
import com.zenralix.youtunes.databinding.AllAlbumItemBinding;
import com.zenralix.youtunes.databinding.AllGenresBinding;
import com.zenralix.youtunes.databinding.AllGenresItemBinding;
import com.zenralix.youtunes.databinding.AllNewreleaseAlbumsBinding;
import com.zenralix.youtunes.databinding.AllPlaylistBinding;
import com.zenralix.youtunes.databinding.AllTopChartsBinding;
import com.zenralix.youtunes.databinding.ArtistAlbumItemBinding;
import com.zenralix.youtunes.databinding.ArtistAlbumsSectionTitleBinding;
import com.zenralix.youtunes.databinding.ArtistBiographyItemBinding;
import com.zenralix.youtunes.databinding.ArtistBiographySectionTitleBinding;
import com.zenralix.youtunes.databinding.ArtistDetailsBinding;
import com.zenralix.youtunes.databinding.ArtistTrackItemBinding;
import com.zenralix.youtunes.databinding.ArtistTracksSectionTitleBinding;
import com.zenralix.youtunes.databinding.BannerEventItemBinding;
import com.zenralix.youtunes.databinding.BannerItemBinding;
import com.zenralix.youtunes.databinding.BottomMenuBinding;
import com.zenralix.youtunes.databinding.BottomMenuItemBinding;
import com.zenralix.youtunes.databinding.ChooserArtistItemBinding;
import com.zenralix.youtunes.databinding.ClearAllRecordsItemBinding;
import com.zenralix.youtunes.databinding.CollapseToolbarContainerBinding;
import com.zenralix.youtunes.databinding.CommonDialogListBinding;
import com.zenralix.youtunes.databinding.CreatePlaylistBinding;
import com.zenralix.youtunes.databinding.DeleteTrackFromPlaylistBinding;
import com.zenralix.youtunes.databinding.DetailAdLayoutBinding;
import com.zenralix.youtunes.databinding.DetailAdLayoutNewBinding;
import com.zenralix.youtunes.databinding.FloatingBlockBinding;
import com.zenralix.youtunes.databinding.FloatingPlayGuideBinding;
import com.zenralix.youtunes.databinding.FlowAdItemBinding;
import com.zenralix.youtunes.databinding.FragmentContainerBinding;
import com.zenralix.youtunes.databinding.FullScreenBinding;
import com.zenralix.youtunes.databinding.GenrePlaylistsBinding;
import com.zenralix.youtunes.databinding.HomeBinding;
import com.zenralix.youtunes.databinding.GenreItemBinding;
import com.zenralix.youtunes.databinding.NewReleaseItemBinding;
import com.zenralix.youtunes.databinding.PlaylistItemBinding;
import com.zenralix.youtunes.databinding.SectionDividerBinding;
import com.zenralix.youtunes.databinding.SectionTitleBinding;
import com.zenralix.youtunes.databinding.HorizontalPlayerBinding;
import com.zenralix.youtunes.databinding.ImportPlaylistEntryItemBinding;
import com.zenralix.youtunes.databinding.ImportPlaylistItemBinding;
import com.zenralix.youtunes.databinding.ImportPlaylistBinding;
import com.zenralix.youtunes.databinding.InsetLayoutBinding;
import com.zenralix.youtunes.databinding.IntroBinding;
import com.zenralix.youtunes.databinding.IntroTextPageBinding;
import com.zenralix.youtunes.databinding.LockScreenBinding;
import com.zenralix.youtunes.databinding.LockScreenRemindBinding;
import com.zenralix.youtunes.databinding.LoginBinding;
import com.zenralix.youtunes.databinding.LoginContainerBinding;
import com.zenralix.youtunes.databinding.ManageAlbumItemBinding;
import com.zenralix.youtunes.databinding.PlaylistItemBinding2;
import com.zenralix.youtunes.databinding.PlaylistsBinding;
import com.zenralix.youtunes.databinding.TopChartItemBinding;
import com.zenralix.youtunes.databinding.NewReleaseItemBinding2;
import com.zenralix.youtunes.databinding.NowPlayingBinding;
import com.zenralix.youtunes.databinding.NowPlayingSongItemBinding;
import com.zenralix.youtunes.databinding.PackageItemBinding;
import com.zenralix.youtunes.databinding.PlayerBinding;
import com.zenralix.youtunes.databinding.PlayerCoverItemBinding;
import com.zenralix.youtunes.databinding.PlayerWebviewItemBinding;
import com.zenralix.youtunes.databinding.PlayerWindowBinding;
import com.zenralix.youtunes.databinding.PlaylistDetailsBinding;
import com.zenralix.youtunes.databinding.PlaylistItemBinding3;
import com.zenralix.youtunes.databinding.PlaylistLayoutBinding;
import com.zenralix.youtunes.databinding.PlaylistManageBinding;
import com.zenralix.youtunes.databinding.PlaylistSongItemBinding;
import com.zenralix.youtunes.databinding.PowerSaveModePromptBinding;
import com.zenralix.youtunes.databinding.ProfileBinding;
import com.zenralix.youtunes.databinding.ProfileAlbumItemBinding;
import com.zenralix.youtunes.databinding.ProfileContainerBinding;
import com.zenralix.youtunes.databinding.ProfilePlaylistItemBinding;
import com.zenralix.youtunes.databinding.ProfileTopChartItemBinding;
import com.zenralix.youtunes.databinding.RecentPlayedBinding;
import com.zenralix.youtunes.databinding.RecentPlayedClearDialogBinding;
import com.zenralix.youtunes.databinding.RecentPlayedSongItemBinding;
import com.zenralix.youtunes.databinding.RelatedItemBinding;
import com.zenralix.youtunes.databinding.SearchBinding;
import com.zenralix.youtunes.databinding.SearchHotspotItemBinding;
import com.zenralix.youtunes.databinding.SearchPageBinding;
import com.zenralix.youtunes.databinding.SearchRecordItemBinding;
import com.zenralix.youtunes.databinding.SearchRecordsBinding;
import com.zenralix.youtunes.databinding.SearchResultBinding;
import com.zenralix.youtunes.databinding.SearchResultAlbumItemBinding;
import com.zenralix.youtunes.databinding.SearchResultAlbumItemNewBinding;
import com.zenralix.youtunes.databinding.SearchResultArtistItemBinding;
import com.zenralix.youtunes.databinding.SearchResultEmptyViewBinding;
import com.zenralix.youtunes.databinding.SearchResultPlaylistItemBinding;
import com.zenralix.youtunes.databinding.SearchResultSectionTitleBinding;
import com.zenralix.youtunes.databinding.SearchResultTrackItemBinding;
import com.zenralix.youtunes.databinding.SearchResultTrackItemBinding2;
import com.zenralix.youtunes.databinding.SearchResultYoutubeItemBinding;
import com.zenralix.youtunes.databinding.SettingsBinding;
import com.zenralix.youtunes.databinding.SettingsFeedbackBinding;
import com.zenralix.youtunes.databinding.ShareChooseAppItemBinding;
import com.zenralix.youtunes.databinding.ShareChooseAppListBinding;
import com.zenralix.youtunes.databinding.ShareChooseMainBinding;
import com.zenralix.youtunes.databinding.SplashContainerBinding;
import com.zenralix.youtunes.databinding.ToastBinding;
import com.zenralix.youtunes.databinding.TopChartsItemBinding;
import com.zenralix.youtunes.databinding.TopChartsItemAllBinding;
import com.zenralix.youtunes.databinding.TopchartTrackItemBinding;
import com.zenralix.youtunes.databinding.TopChartsDetailsBinding;
import com.zenralix.youtunes.databinding.VisitorBinding;
import com.zenralix.youtunes.databinding.WebViewLayoutBinding;
import com.zenralix.youtunes.databinding.WhatsNewBinding;

/**
 * Package-private class with a no-argument constructor and no fields besides one constant, so any
 * number of instances behave identically and calls need no particular order or synchronization.
 */
class DataBinderMapper {
  /**
   * A static final int initialized with a literal is a compile-time constant, so code in this
   * package that reads DataBinderMapper.TARGET_MIN_SDK gets the value inlined and needs no
   * instance.
   */
  final static int TARGET_MIN_SDK = 21;
  /**
   * Empty constructor; nothing is set up here because every lookup below reads only its arguments,
   * compile-time constants or the static array in InnerBrLookup.
   */
  public DataBinderMapper() {
  }
  /**
   * Resolves one layout id to a binding by calling that layout's static factory with the given
   * root view and component, so the caller gets a typed binding without knowing the concrete
   * class. The layout id decides the class, not the view, so passing a view inflated from a
   * different layout than layoutId names hands that view to the wrong factory.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Switching on R.layout values only compiles because those fields are constant expressions, as
    // they are in an application module's generated R class. Each of the 112 cases returns
    // directly, so no case falls through into the next.
    switch(layoutId) {
      case R.layout.about:
        return AboutBinding.bind(view, bindingComponent);
      case R.layout.about_item:
        return AboutItemBinding.bind(view, bindingComponent);
      case R.layout.ad_layout:
        return AdLayoutBinding.bind(view, bindingComponent);
      case R.layout.add_track_to_playlist:
        return AddTrackToPlaylistBinding.bind(view, bindingComponent);
      case R.layout.add_track_to_playlist_create_item:
        return AddTrackToPlaylistCreateItemBinding.bind(view, bindingComponent);
      // From this layout through all_genres, the call goes to a static method named bindView
      // instead of bind. Both receive the same two arguments in the same order, so renaming either
      // side needs the matching case here changed too.
      case R.layout.add_track_to_playlist_item:
        return AddTrackToPlaylistItemBinding.bindView(view, bindingComponent);
      case R.layout.album_details:
        return AlbumDetailsBinding.bindView(view, bindingComponent);
      case R.layout.album_item:
        return AlbumItemBinding.bindView(view, bindingComponent);
      case R.layout.all_album_item:
        return AllAlbumItemBinding.bindView(view, bindingComponent);
      case R.layout.all_genres:
        return AllGenresBinding.bindView(view, bindingComponent);
      // From here on every case calls the static bind method, in the same (view, bindingComponent)
      // argument order as the bindView cases above.
      case R.layout.all_genres_item:
        return AllGenresItemBinding.bind(view, bindingComponent);
      case R.layout.all_newrelease_albums:
        return AllNewreleaseAlbumsBinding.bind(view, bindingComponent);
      case R.layout.all_playlist:
        return AllPlaylistBinding.bind(view, bindingComponent);
      case R.layout.all_top_charts:
        return AllTopChartsBinding.bind(view, bindingComponent);
      case R.layout.artist_album_item:
        return ArtistAlbumItemBinding.bind(view, bindingComponent);
      case R.layout.artist_albums_section_title:
        return ArtistAlbumsSectionTitleBinding.bind(view, bindingComponent);
      case R.layout.artist_biography_item:
        return ArtistBiographyItemBinding.bind(view, bindingComponent);
      case R.layout.artist_biography_section_title:
        return ArtistBiographySectionTitleBinding.bind(view, bindingComponent);
      case R.layout.artist_details:
        return ArtistDetailsBinding.bind(view, bindingComponent);
      case R.layout.artist_track_item:
        return ArtistTrackItemBinding.bind(view, bindingComponent);
      case R.layout.artist_tracks_section_title:
        return ArtistTracksSectionTitleBinding.bind(view, bindingComponent);
      case R.layout.banner_event_item:
        return BannerEventItemBinding.bind(view, bindingComponent);
      case R.layout.banner_item:
        return BannerItemBinding.bind(view, bindingComponent);
      case R.layout.bottom_menu:
        return BottomMenuBinding.bind(view, bindingComponent);
      case R.layout.bottom_menu_item:
        return BottomMenuItemBinding.bind(view, bindingComponent);
      case R.layout.chooser_artist_item:
        return ChooserArtistItemBinding.bind(view, bindingComponent);
      case R.layout.clear_all_records_item:
        return ClearAllRecordsItemBinding.bind(view, bindingComponent);
      case R.layout.collapse_toolbar_container:
        return CollapseToolbarContainerBinding.bind(view, bindingComponent);
      case R.layout.common_dialog_list:
        return CommonDialogListBinding.bind(view, bindingComponent);
      case R.layout.create_playlist:
        return CreatePlaylistBinding.bind(view, bindingComponent);
      case R.layout.delete_track_from_playlist:
        return DeleteTrackFromPlaylistBinding.bind(view, bindingComponent);
      case R.layout.detail_ad_layout:
        return DetailAdLayoutBinding.bind(view, bindingComponent);
      case R.layout.detail_ad_layout_new:
        return DetailAdLayoutNewBinding.bind(view, bindingComponent);
      case R.layout.floating_block:
        return FloatingBlockBinding.bind(view, bindingComponent);
      case R.layout.floating_play_guide:
        return FloatingPlayGuideBinding.bind(view, bindingComponent);
      case R.layout.flow_ad_item:
        return FlowAdItemBinding.bind(view, bindingComponent);
      case R.layout.fragment_container:
        return FragmentContainerBinding.bind(view, bindingComponent);
      case R.layout.full_screen:
        return FullScreenBinding.bind(view, bindingComponent);
      case R.layout.genre_playlists:
        return GenrePlaylistsBinding.bind(view, bindingComponent);
      case R.layout.home:
        return HomeBinding.bind(view, bindingComponent);
      // The mapping follows layout names, not class names: the layout home_genre_item is served by
      // GenreItemBinding, and the home_ prefix appears only in the layout name. Look up a class by
      // its case label rather than guessing it from the layout file name.
      case R.layout.home_genre_item:
        return GenreItemBinding.bind(view, bindingComponent);
      case R.layout.home_new_release_item:
        return NewReleaseItemBinding.bind(view, bindingComponent);
      // home_playlist_item maps to PlaylistItemBinding, whereas manage_playlist_item and
      // playlist_item further down map to PlaylistItemBinding2 and PlaylistItemBinding3. The three
      // are distinct classes, so a binding for one of these layouts cannot be used in place of
      // another.
      case R.layout.home_playlist_item:
        return PlaylistItemBinding.bind(view, bindingComponent);
      case R.layout.home_section_divider:
        return SectionDividerBinding.bind(view, bindingComponent);
      case R.layout.home_section_title:
        return SectionTitleBinding.bind(view, bindingComponent);
      case R.layout.horizontal_player:
        return HorizontalPlayerBinding.bind(view, bindingComponent);
      case R.layout.import_playlist_entry_item:
        return ImportPlaylistEntryItemBinding.bind(view, bindingComponent);
      case R.layout.import_playlist_item:
        return ImportPlaylistItemBinding.bind(view, bindingComponent);
      // The layout import_youtube_playlist is bound by ImportPlaylistBinding, a class name without
      // the middle word, so searching for the layout name will not find the class.
      case R.layout.import_youtube_playlist:
        return ImportPlaylistBinding.bind(view, bindingComponent);
      case R.layout.inset_layout:
        return InsetLayoutBinding.bind(view, bindingComponent);
      case R.layout.intro:
        return IntroBinding.bind(view, bindingComponent);
      case R.layout.intro_text_page_item:
        return IntroTextPageBinding.bind(view, bindingComponent);
      case R.layout.lock_screen:
        return LockScreenBinding.bind(view, bindingComponent);
      case R.layout.lock_screen_remind:
        return LockScreenRemindBinding.bind(view, bindingComponent);
      case R.layout.login:
        return LoginBinding.bind(view, bindingComponent);
      case R.layout.login_container:
        return LoginContainerBinding.bind(view, bindingComponent);
      case R.layout.manage_album_item:
        return ManageAlbumItemBinding.bind(view, bindingComponent);
      // The numeric suffix tells two classes with similar names apart: manage_playlist_item uses
      // PlaylistItemBinding2, while manage_playlists just below uses PlaylistsBinding.
      case R.layout.manage_playlist_item:
        return PlaylistItemBinding2.bind(view, bindingComponent);
      case R.layout.manage_playlists:
        return PlaylistsBinding.bind(view, bindingComponent);
      // manage_topchart_item is bound by TopChartItemBinding, which is not the
      // TopChartsItemBinding used for top_charts_item near the end; the names differ only by the
      // letter s.
      case R.layout.manage_topchart_item:
        return TopChartItemBinding.bind(view, bindingComponent);
      // new_release_item uses NewReleaseItemBinding2, while home_new_release_item above uses
      // NewReleaseItemBinding, so the two release-item layouts have separate binding classes.
      case R.layout.new_release_item:
        return NewReleaseItemBinding2.bind(view, bindingComponent);
      case R.layout.now_playing:
        return NowPlayingBinding.bind(view, bindingComponent);
      case R.layout.now_playing_song_item:
        return NowPlayingSongItemBinding.bind(view, bindingComponent);
      case R.layout.package_item:
        return PackageItemBinding.bind(view, bindingComponent);
      case R.layout.player:
        return PlayerBinding.bind(view, bindingComponent);
      case R.layout.player_cover_item:
        return PlayerCoverItemBinding.bind(view, bindingComponent);
      case R.layout.player_webview_item:
        return PlayerWebviewItemBinding.bind(view, bindingComponent);
      case R.layout.player_window:
        return PlayerWindowBinding.bind(view, bindingComponent);
      case R.layout.playlist_details:
        return PlaylistDetailsBinding.bind(view, bindingComponent);
      // playlist_item is the third class in the PlaylistItemBinding family; the family also serves
      // home_playlist_item and manage_playlist_item, each through its own numbered class.
      case R.layout.playlist_item:
        return PlaylistItemBinding3.bind(view, bindingComponent);
      case R.layout.playlist_layout:
        return PlaylistLayoutBinding.bind(view, bindingComponent);
      case R.layout.playlist_manage:
        return PlaylistManageBinding.bind(view, bindingComponent);
      case R.layout.playlist_song_item:
        return PlaylistSongItemBinding.bind(view, bindingComponent);
      case R.layout.power_save_mode_prompt:
        return PowerSaveModePromptBinding.bind(view, bindingComponent);
      case R.layout.profile:
        return ProfileBinding.bind(view, bindingComponent);
      case R.layout.profile_album_item:
        return ProfileAlbumItemBinding.bind(view, bindingComponent);
      case R.layout.profile_container:
        return ProfileContainerBinding.bind(view, bindingComponent);
      case R.layout.profile_playlist_item:
        return ProfilePlaylistItemBinding.bind(view, bindingComponent);
      case R.layout.profile_topchart_item:
        return ProfileTopChartItemBinding.bind(view, bindingComponent);
      case R.layout.recent_played:
        return RecentPlayedBinding.bind(view, bindingComponent);
      // The layout recent_played_clear_dialog_layout maps to RecentPlayedClearDialogBinding, whose
      // name drops the trailing layout word.
      case R.layout.recent_played_clear_dialog_layout:
        return RecentPlayedClearDialogBinding.bind(view, bindingComponent);
      case R.layout.recent_played_song_item:
        return RecentPlayedSongItemBinding.bind(view, bindingComponent);
      case R.layout.related_item:
        return RelatedItemBinding.bind(view, bindingComponent);
      case R.layout.search:
        return SearchBinding.bind(view, bindingComponent);
      case R.layout.search_hotspot_item:
        return SearchHotspotItemBinding.bind(view, bindingComponent);
      case R.layout.search_page:
        return SearchPageBinding.bind(view, bindingComponent);
      case R.layout.search_record_item:
        return SearchRecordItemBinding.bind(view, bindingComponent);
      case R.layout.search_records:
        return SearchRecordsBinding.bind(view, bindingComponent);
      case R.layout.search_result:
        return SearchResultBinding.bind(view, bindingComponent);
      case R.layout.search_result_album_item:
        return SearchResultAlbumItemBinding.bind(view, bindingComponent);
      case R.layout.search_result_album_item_new:
        return SearchResultAlbumItemNewBinding.bind(view, bindingComponent);
      case R.layout.search_result_artist_item:
        return SearchResultArtistItemBinding.bind(view, bindingComponent);
      case R.layout.search_result_empty_view:
        return SearchResultEmptyViewBinding.bind(view, bindingComponent);
      case R.layout.search_result_playlist_item:
        return SearchResultPlaylistItemBinding.bind(view, bindingComponent);
      case R.layout.search_result_section_title:
        return SearchResultSectionTitleBinding.bind(view, bindingComponent);
      case R.layout.search_result_track_item:
        return SearchResultTrackItemBinding.bind(view, bindingComponent);
      // search_result_track_item_new is bound by SearchResultTrackItemBinding2, while the
      // older-named search_result_album_item_new above keeps its suffix as
      // SearchResultAlbumItemNewBinding; the two naming styles sit side by side.
      case R.layout.search_result_track_item_new:
        return SearchResultTrackItemBinding2.bind(view, bindingComponent);
      case R.layout.search_result_youtube_item:
        return SearchResultYoutubeItemBinding.bind(view, bindingComponent);
      case R.layout.settings:
        return SettingsBinding.bind(view, bindingComponent);
      case R.layout.settings_feedback:
        return SettingsFeedbackBinding.bind(view, bindingComponent);
      case R.layout.share_choose_app_item:
        return ShareChooseAppItemBinding.bind(view, bindingComponent);
      case R.layout.share_choose_app_list:
        return ShareChooseAppListBinding.bind(view, bindingComponent);
      case R.layout.share_choose_main:
        return ShareChooseMainBinding.bind(view, bindingComponent);
      case R.layout.splash_container:
        return SplashContainerBinding.bind(view, bindingComponent);
      case R.layout.toast:
        return ToastBinding.bind(view, bindingComponent);
      case R.layout.top_charts_item:
        return TopChartsItemBinding.bind(view, bindingComponent);
      case R.layout.top_charts_item_all:
        return TopChartsItemAllBinding.bind(view, bindingComponent);
      case R.layout.topchart_track_item:
        return TopchartTrackItemBinding.bind(view, bindingComponent);
      case R.layout.topcharts_details:
        return TopChartsDetailsBinding.bind(view, bindingComponent);
      case R.layout.visitor:
        return VisitorBinding.bind(view, bindingComponent);
      case R.layout.webview_layout:
        return WebViewLayoutBinding.bind(view, bindingComponent);
      case R.layout.whats_new:
        return WhatsNewBinding.bind(view, bindingComponent);
    }
    // Reached for any id with no case, including 0, which getLayoutId returns for an unknown tag.
    // Callers get null rather than an exception and must check for it before using the binding.
    return null;
  }
  /**
   * Overload for a layout whose binding spans several root views. It always returns null whatever
   * the views or id, so no layout here can be bound from an array of roots.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Turns a tag string into a layout id. A tag matches only if it is exactly "layout/", the
   * layout's file name and the suffix "_0". For example "layout/toast_0" gives R.layout.toast,
   * while "layout/toast_1", "toast_0" or "Layout/toast_0" all reach the final return 0.
   */
  int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so this guard is needed; a null tag
    // gives the same 0 as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Java compiles a String switch to a hashCode lookup followed by equals, so matching is exact
    // and case-sensitive. The order of the cases below has no effect on the result and does not
    // need to follow the order of getDataBinder.
    switch(tag) {
      // Both this switch and the one in getDataBinder hold 112 entries. Adding a layout means
      // adding a tag case here and a bind case there, or the id found here returns null from
      // getDataBinder.
      case "layout/recent_played_song_item_0":
        return R.layout.recent_played_song_item;
      case "layout/bottom_menu_0":
        return R.layout.bottom_menu;
      case "layout/recent_played_0":
        return R.layout.recent_played;
      case "layout/add_track_to_playlist_item_0":
        return R.layout.add_track_to_playlist_item;
      case "layout/related_item_0":
        return R.layout.related_item;
      case "layout/manage_playlist_item_0":
        return R.layout.manage_playlist_item;
      case "layout/playlist_song_item_0":
        return R.layout.playlist_song_item;
      case "layout/search_result_artist_item_0":
        return R.layout.search_result_artist_item;
      case "layout/delete_track_from_playlist_0":
        return R.layout.delete_track_from_playlist;
      case "layout/all_genres_0":
        return R.layout.all_genres;
      case "layout/import_playlist_entry_item_0":
        return R.layout.import_playlist_entry_item;
      case "layout/artist_biography_section_title_0":
        return R.layout.artist_biography_section_title;
      case "layout/login_container_0":
        return R.layout.login_container;
      case "layout/playlist_item_0":
        return R.layout.playlist_item;
      case "layout/visitor_0":
        return R.layout.visitor;
      case "layout/search_record_item_0":
        return R.layout.search_record_item;
      case "layout/detail_ad_layout_0":
        return R.layout.detail_ad_layout;
      case "layout/topcharts_details_0":
        return R.layout.topcharts_details;
      case "layout/player_webview_item_0":
        return R.layout.player_webview_item;
      case "layout/search_result_track_item_0":
        return R.layout.search_result_track_item;
      case "layout/search_result_section_title_0":
        return R.layout.search_result_section_title;
      case "layout/topchart_track_item_0":
        return R.layout.topchart_track_item;
      case "layout/manage_playlists_0":
        return R.layout.manage_playlists;
      case "layout/lock_screen_remind_0":
        return R.layout.lock_screen_remind;
      case "layout/search_0":
        return R.layout.search;
      case "layout/album_details_0":
        return R.layout.album_details;
      case "layout/genre_playlists_0":
        return R.layout.genre_playlists;
      case "layout/settings_0":
        return R.layout.settings;
      case "layout/player_cover_item_0":
        return R.layout.player_cover_item;
      case "layout/profile_album_item_0":
        return R.layout.profile_album_item;
      case "layout/horizontal_player_0":
        return R.layout.horizontal_player;
      case "layout/artist_albums_section_title_0":
        return R.layout.artist_albums_section_title;
      case "layout/new_release_item_0":
        return R.layout.new_release_item;
      case "layout/search_hotspot_item_0":
        return R.layout.search_hotspot_item;
      case "layout/search_result_album_item_0":
        return R.layout.search_result_album_item;
      case "layout/home_new_release_item_0":
        return R.layout.home_new_release_item;
      case "layout/inset_layout_0":
        return R.layout.inset_layout;
      case "layout/login_0":
        return R.layout.login;
      case "layout/top_charts_item_all_0":
        return R.layout.top_charts_item_all;
      case "layout/detail_ad_layout_new_0":
        return R.layout.detail_ad_layout_new;
      case "layout/top_charts_item_0":
        return R.layout.top_charts_item;
      case "layout/player_window_0":
        return R.layout.player_window;
      case "layout/whats_new_0":
        return R.layout.whats_new;
      case "layout/floating_play_guide_0":
        return R.layout.floating_play_guide;
      case "layout/chooser_artist_item_0":
        return R.layout.chooser_artist_item;
      case "layout/bottom_menu_item_0":
        return R.layout.bottom_menu_item;
      case "layout/playlist_layout_0":
        return R.layout.playlist_layout;
      case "layout/player_0":
        return R.layout.player;
      case "layout/home_playlist_item_0":
        return R.layout.home_playlist_item;
      case "layout/album_item_0":
        return R.layout.album_item;
      case "layout/profile_0":
        return R.layout.profile;
      case "layout/all_top_charts_0":
        return R.layout.all_top_charts;
      case "layout/share_choose_app_item_0":
        return R.layout.share_choose_app_item;
      case "layout/collapse_toolbar_container_0":
        return R.layout.collapse_toolbar_container;
      case "layout/share_choose_app_list_0":
        return R.layout.share_choose_app_list;
      case "layout/all_newrelease_albums_0":
        return R.layout.all_newrelease_albums;
      case "layout/search_result_0":
        return R.layout.search_result;
      case "layout/flow_ad_item_0":
        return R.layout.flow_ad_item;
      case "layout/profile_topchart_item_0":
        return R.layout.profile_topchart_item;
      case "layout/power_save_mode_prompt_0":
        return R.layout.power_save_mode_prompt;
      case "layout/package_item_0":
        return R.layout.package_item;
      case "layout/now_playing_0":
        return R.layout.now_playing;
      case "layout/artist_track_item_0":
        return R.layout.artist_track_item;
      case "layout/banner_item_0":
        return R.layout.banner_item;
      case "layout/common_dialog_list_0":
        return R.layout.common_dialog_list;
      case "layout/home_0":
        return R.layout.home;
      case "layout/search_result_youtube_item_0":
        return R.layout.search_result_youtube_item;
      case "layout/now_playing_song_item_0":
        return R.layout.now_playing_song_item;
      case "layout/search_page_0":
        return R.layout.search_page;
      case "layout/fragment_container_0":
        return R.layout.fragment_container;
      case "layout/artist_tracks_section_title_0":
        return R.layout.artist_tracks_section_title;
      case "layout/search_result_album_item_new_0":
        return R.layout.search_result_album_item_new;
      case "layout/full_screen_0":
        return R.layout.full_screen;
      case "layout/splash_container_0":
        return R.layout.splash_container;
      case "layout/create_playlist_0":
        return R.layout.create_playlist;
      case "layout/share_choose_main_0":
        return R.layout.share_choose_main;
      case "layout/profile_playlist_item_0":
        return R.layout.profile_playlist_item;
      case "layout/search_result_playlist_item_0":
        return R.layout.search_result_playlist_item;
      case "layout/recent_played_clear_dialog_layout_0":
        return R.layout.recent_played_clear_dialog_layout;
      case "layout/artist_album_item_0":
        return R.layout.artist_album_item;
      case "layout/intro_0":
        return R.layout.intro;
      // The tag uses the layout file name import_youtube_playlist, not the class name, so the
      // string keys here always follow resource names such as this one.
      case "layout/import_youtube_playlist_0":
        return R.layout.import_youtube_playlist;
      case "layout/home_genre_item_0":
        return R.layout.home_genre_item;
      case "layout/intro_text_page_item_0":
        return R.layout.intro_text_page_item;
      case "layout/add_track_to_playlist_0":
        return R.layout.add_track_to_playlist;
      case "layout/artist_biography_item_0":
        return R.layout.artist_biography_item;
      case "layout/search_result_empty_view_0":
        return R.layout.search_result_empty_view;
      case "layout/playlist_manage_0":
        return R.layout.playlist_manage;
      case "layout/search_result_track_item_new_0":
        return R.layout.search_result_track_item_new;
      case "layout/import_playlist_item_0":
        return R.layout.import_playlist_item;
      case "layout/settings_feedback_0":
        return R.layout.settings_feedback;
      case "layout/all_album_item_0":
        return R.layout.all_album_item;
      case "layout/artist_details_0":
        return R.layout.artist_details;
      case "layout/playlist_details_0":
        return R.layout.playlist_details;
      case "layout/all_playlist_0":
        return R.layout.all_playlist;
      case "layout/all_genres_item_0":
        return R.layout.all_genres_item;
      case "layout/ad_layout_0":
        return R.layout.ad_layout;
      case "layout/floating_block_0":
        return R.layout.floating_block;
      case "layout/clear_all_records_item_0":
        return R.layout.clear_all_records_item;
      case "layout/home_section_divider_0":
        return R.layout.home_section_divider;
      case "layout/profile_container_0":
        return R.layout.profile_container;
      case "layout/lock_screen_0":
        return R.layout.lock_screen;
      case "layout/banner_event_item_0":
        return R.layout.banner_event_item;
      case "layout/manage_topchart_item_0":
        return R.layout.manage_topchart_item;
      case "layout/about_item_0":
        return R.layout.about_item;
      case "layout/manage_album_item_0":
        return R.layout.manage_album_item;
      case "layout/add_track_to_playlist_create_item_0":
        return R.layout.add_track_to_playlist_create_item;
      case "layout/webview_layout_0":
        return R.layout.webview_layout;
      case "layout/home_section_title_0":
        return R.layout.home_section_title;
      case "layout/search_records_0":
        return R.layout.search_records;
      case "layout/about_0":
        return R.layout.about;
      case "layout/toast_0":
        return R.layout.toast;
    }
    // 0 is the result for any unmatched tag. Android never assigns 0 as a resource id, so it
    // cannot collide with a real layout and acts as the "not found" value.
    return 0;
  }
  /**
   * Returns the property name stored at index id in the lookup array. The array has 79 entries,
   * indexes 0 through 78: id 0 gives "_all", id 78 gives "youtube", and id 79 or -1 gives null.
   */
  String convertBrIdToString(int id) {
    // Without this range check an out-of-range id would throw ArrayIndexOutOfBoundsException. With
    // it, both negative and too-large ids return null, so callers must handle null just as they do
    // for getDataBinder.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * As a static nested class, InnerBrLookup is initialized only when sKeys is first read, so the
   * array is built on the first convertBrIdToString call rather than when DataBinderMapper loads.
   * JVM class initialization also completes before any thread can read the array.
   */
  private static class InnerBrLookup {
    /**
     * Each name's position is its numeric id, so inserting, removing or reordering entries changes
     * the name returned for every later id. The field is static but not final, so it is shared by
     * all instances, and code in this class could replace or change it for every caller.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"aboutItemInfo"
      ,"actionBarOverlay"
      ,"activated"
      ,"album"
      ,"appInfo"
      ,"artist"
      ,"artistUrl"
      ,"available"
      ,"banner"
      ,"bgListener"
      ,"biography"
      ,"category"
      ,"coverUrl"
      ,"description"
      ,"detail"
      ,"elapseTime"
      ,"enableFavorite"
      ,"event"
      ,"hasClose"
      ,"hasHifiMode"
      ,"hasHistory"
      ,"hasHotspot"
      ,"hasQuality"
      ,"hasResult"
      ,"hasTitle"
      ,"hasTopTrack"
      ,"hasTrend"
      ,"hasWidget"
      ,"hifiMode"
      ,"hotspot"
      ,"icon"
      ,"isAd"
      ,"isEditState"
      ,"isFavorite"
      ,"isHottest"
      ,"isLogin"
      ,"isPlaying"
      ,"isPowerSaveMode"
      ,"isSelected"
      ,"isSplash"
      ,"isYoutube"
      ,"likeEnable"
      ,"liked"
      ,"menuItem"
      ,"message"
      ,"pkgInfo"
      ,"playColor"
      ,"playCount"
      ,"playlist"
      ,"playlistCount"
      ,"position"
      ,"priority"
      ,"progress"
      ,"quality"
      ,"record"
      ,"remainTime"
      ,"remindStr"
      ,"response"
      ,"rootView"
      ,"section"
      ,"selectable"
      ,"selectedCount"
      ,"shallowColor"
      ,"showBack"
      ,"showYoutube"
      ,"size"
      ,"skiped"
      ,"source"
      ,"subSource"
      ,"textId"
      ,"title"
      ,"topChart"
      ,"topCharts"
      ,"totalCount"
      ,"totalProgress"
      ,"track"
      ,"trackCount"
      ,"youtube"};
  }
}
