// Stand-in for the music API server: its catalogue and the users it keeps while it runs.
package localserver;

import com.google.gson.Gson;
import com.zenralix.youtunes.datasource.model.YTMusic;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The catalogue of catalogue.json and the users of this run (kept in memory), and the music API
 * answers computed from them: one method per API name. Lists are paged by offset, PAGE items a
 * page; a page's index is the offset of the next one. Status 0 is success, 1 an unknown user or
 * item, -1 an import without videos. Callers synchronise on this object.
 */
final class Music {

    static final int PAGE = 6;

    /* catalogue.json */
    static class Data {
        User editor;
        List<Artist> artists;
        List<Album> albums;
        List<Track> tracks;
        List<Track> videos;
        List<Genre> genres;
        List<Playlist> playlists;
        List<Chart> charts;
        List<String> banners;
        List<Event> bannerEvents;
        List<String> hotWords;
        Map<String, List<Account>> accounts;
        Release release;
        Policy policy;
        Pages pages;
    }

    static class Artist { String id, name, biography; }

    static class Album { String id, name, published; List<String> artists; int played, shared; }

    /** A catalogue track, or a video (uploader set, no album). */
    static class Track { String id, name, vid, album, uploader; int duration; }

    static class Genre { int id, section; String name; }

    /** A catalogue playlist (owner null: the editor's) or a user's. */
    static class Playlist {
        String id, name, owner;
        boolean featured;
        int played, shared;
        List<Integer> genres = new ArrayList<>();
        List<String> tracks = new ArrayList<>();
    }

    static class Chart { String id, name, updated; int played, shared; List<String> tracks, previous; }

    static class Event { String id, name, track, androidUrl, fallbackAndroid; }

    /** A playlist of a video-site account, for the import; items are track or video ids. */
    static class Account { String id, title; List<String> items; }

    static class Release { int versionCode, size, displayType; String versionName, title, description, url; boolean force; }

    static class Policy { String fbAppid; int ttl, adCnt, showPosition; }

    static class Pages { List<List<String>> faq; String privacy; }

    static class User {
        String lbeId, name, avatar;
        final List<String> playlists = new ArrayList<>(); // own, the favourites first
        final List<String> saved = new ArrayList<>(), albums = new ArrayList<>(), charts = new ArrayList<>();
    }

    final Data data;
    final Map<String, Track> tracks = new HashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    private final Map<String, Artist> artists = new HashMap<>();
    private final Map<String, Album> albums = new HashMap<>();
    private final Map<String, Chart> charts = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> usersBySignIn = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    final Map<String, String> gcmTokens = new HashMap<>();
    private final Set<String> invalidVids = new HashSet<>();
    private int lastId;

    Music(Path catalogue) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8), Data.class);
        data.artists.forEach(a -> artists.put(a.id, a));
        data.albums.forEach(a -> albums.put(a.id, a));
        data.tracks.forEach(t -> tracks.put(t.id, t));
        data.videos.forEach(t -> tracks.put(t.id, t));
        data.playlists.forEach(p -> playlists.put(p.id, p));
        data.charts.forEach(c -> charts.put(c.id, c));
    }

    /* the API */

    YTMusic.HomeResponse home(YTMusic.HomeRequest r) {
        YTMusic.HomeResponse.Builder b = YTMusic.HomeResponse.newBuilder().setStatusCode(0);
        for (String id : data.banners) {
            Playlist p = playlists.get(id);
            b.addBanner(YTMusic.BannerInfo.newBuilder().setId(p.id).setName(p.name)
                    .setCoverUrl(image(firstVid(p.tracks), "maxresdefault")).setUserInfo(owner(p)));
        }
        for (Event e : data.bannerEvents) {
            b.addBannerEvent(YTMusic.BannerEvent.newBuilder().setId(e.id).setName(e.name)
                    .setCoverUrl(image(tracks.get(e.track).vid, "maxresdefault"))
                    .setAndroidUrl(e.androidUrl).setFallbackAndroid(e.fallbackAndroid));
        }
        data.genres.forEach(g -> b.addCategoryInfo(YTMusic.CategoryInfo.newBuilder().setId(g.id).setName(g.name)));
        b.addAllPlaylistInfo(playlistInfos(page(homePlaylists(1), 0)))
                .addAllPopPlaylist(playlistInfos(page(homePlaylists(2), 0)))
                .addAllPopMusic(playlistInfos(page(homePlaylists(3), 0)))
                .addAllRockMusic(playlistInfos(page(homePlaylists(4), 0)));
        data.charts.forEach(c -> b.addTopChart(chartInfo(c)));
        page(newReleases(), 0).forEach(a -> b.addNewRelease(albumInfo(a)));
        return b.build();
    }

    YTMusic.HomePlaylistAllResponse homePlaylistAll(YTMusic.HomePlaylistAllRequest r) {
        List<Playlist> page = page(homePlaylists(r.getType()), r.getStartOffset());
        return YTMusic.HomePlaylistAllResponse.newBuilder().setStatusCode(0)
                .addAllPlaylistInfo(playlistInfos(page)).setIndex(r.getStartOffset() + page.size()).build();
    }

    YTMusic.HomeNewreleaseAllResponse homeNewreleaseAll(YTMusic.HomeNewreleaseAllRequest r) {
        List<Album> page = page(newReleases(), r.getStartOffset());
        YTMusic.HomeNewreleaseAllResponse.Builder b = YTMusic.HomeNewreleaseAllResponse.newBuilder().setStatusCode(0)
                .setIndex(r.getStartOffset() + page.size());
        page.forEach(a -> b.addNewRelease(albumInfo(a)));
        return b.build();
    }

    YTMusic.CategoryDetailResponse categoryDetail(YTMusic.CategoryDetailRequest r) {
        List<Playlist> page = page(catalogue(p -> p.genres.contains(r.getId())), r.getIndex());
        return YTMusic.CategoryDetailResponse.newBuilder().setStatusCode(0)
                .addAllPlaylistInfo(playlistInfos(page)).setIndex(r.getIndex() + page.size()).build();
    }

    /** The tracks of a playlist, top chart or album, with its counts; type is not needed, ids are unique. */
    YTMusic.ListDetailResponse listDetail(YTMusic.ListDetailRequest r) {
        String id = r.getListId();
        YTMusic.ListDetailResponse.Builder b = YTMusic.ListDetailResponse.newBuilder().setStatusCode(0);
        if (playlists.containsKey(id)) {
            Playlist p = playlists.get(id);
            p.tracks.forEach(t -> b.addTrackInfo(trackInfo(tracks.get(t))));
            return b.setPlayedTimes(p.played).setSharedTimes(p.shared).setFavoredCount(favoured(u -> u.saved, id)).build();
        } else if (charts.containsKey(id)) {
            Chart c = charts.get(id);
            for (int i = 0; i < c.tracks.size(); i++) {
                int before = c.previous.indexOf(c.tracks.get(i));
                b.addTrackInfo(trackInfo(tracks.get(c.tracks.get(i))).toBuilder().setTrend(before < 0 ? 1 : Integer.signum(before - i)));
            }
            return b.setPlayedTimes(c.played).setSharedTimes(c.shared).setFavoredCount(favoured(u -> u.charts, id)).build();
        } else if (albums.containsKey(id)) {
            Album a = albums.get(id);
            albumTracks(id).forEach(t -> b.addTrackInfo(trackInfo(t)));
            return b.setPlayedTimes(a.played).setSharedTimes(a.shared).setFavoredCount(favoured(u -> u.albums, id)).build();
        }
        return b.setStatusCode(1).build();
    }

    YTMusic.PlaylistResponse playlist(YTMusic.PlaylistRequest r) {
        Playlist p = playlists.get(r.getPlaylistId());
        return p == null ? YTMusic.PlaylistResponse.newBuilder().setStatusCode(1).build()
                : YTMusic.PlaylistResponse.newBuilder().setStatusCode(0).setPlaylistInfo(playlistInfo(p)).build();
    }

    YTMusic.AlbumResponse album(YTMusic.AlbumRequest r) {
        Album a = albums.get(r.getAlbumId());
        return a == null ? YTMusic.AlbumResponse.newBuilder().setStatusCode(1).build()
                : YTMusic.AlbumResponse.newBuilder().setStatusCode(0).setAlbumInfo(albumInfo(a)).build();
    }

    YTMusic.ArtistResponse artist(YTMusic.ArtistRequest r) {
        Artist a = artists.get(r.getArtistId());
        if (a == null) {
            return YTMusic.ArtistResponse.newBuilder().setStatusCode(1).build();
        }
        YTMusic.ArtistResponse.Builder b = YTMusic.ArtistResponse.newBuilder().setStatusCode(0).setArtistInfo(artistInfo(a));
        List<Album> own = newReleases().stream().filter(al -> al.artists.contains(a.id)).collect(Collectors.toList());
        own.forEach(al -> albumTracks(al.id).forEach(t -> b.addTrackInfo(trackInfo(t))));
        own.forEach(al -> b.addAlbumInfo(albumInfo(al)));
        return b.build();
    }

    YTMusic.TopchartResponse topchart(YTMusic.TopchartRequest r) {
        Chart c = charts.get(r.getTopchartId());
        return c == null ? YTMusic.TopchartResponse.newBuilder().setStatusCode(1).build()
                : YTMusic.TopchartResponse.newBuilder().setStatusCode(0).setTopchartInfo(chartInfo(c)).build();
    }

    YTMusic.TrackResponse track(YTMusic.TrackRequest r) {
        Track t = tracks.get(r.getTrackId());
        return t == null ? YTMusic.TrackResponse.newBuilder().setStatusCode(1).build()
                : YTMusic.TrackResponse.newBuilder().setStatusCode(0).setTrackInfo(trackInfo(t)).build();
    }

    /**
     * First pages of every result type. The video-site section leads with the artist (type 1) or
     * else the album (type 2) the words name, with its tracks; otherwise (type 0) the best tracks.
     */
    YTMusic.NewSearchResponse newSearch(YTMusic.NewSearchRequest r) {
        String q = r.getSearchString();
        searches.merge(q.trim().toLowerCase(Locale.ROOT), 1, Integer::sum);
        List<Track> found = searchTracks(q);
        List<Playlist> lists = searchPlaylists(q);
        List<Artist> artistsFound = searchArtists(q);
        List<Album> albumsFound = searchAlbums(q);
        List<Track> videos = searchVideos(q);

        YTMusic.YoutubeResult.Builder y = YTMusic.YoutubeResult.newBuilder();
        if (!artistsFound.isEmpty()) {
            Artist a = artistsFound.get(0);
            artistsFound.forEach(ar -> y.addArtistInfo(artistInfo(ar)));
            newReleases().stream().filter(al -> al.artists.contains(a.id)).forEach(al -> y.addAlbumInfo(albumInfo(al)));
            data.tracks.stream().filter(t -> artistsOf(t).contains(a.id)).limit(3).forEach(t -> y.addTrackInfo(trackInfo(t)));
            y.setType(1);
        } else if (!albumsFound.isEmpty()) {
            Album al = albumsFound.get(0);
            albumsFound.forEach(a -> y.addAlbumInfo(albumInfo(a)));
            al.artists.forEach(id -> y.addArtistInfo(artistInfo(artists.get(id))));
            albumTracks(al.id).forEach(t -> y.addTrackInfo(trackInfo(t)));
            y.setType(2);
        } else {
            found.stream().limit(3).forEach(t -> y.addTrackInfo(trackInfo(t)));
            y.setType(0);
        }
        page(videos, 0).forEach(t -> y.addYoutubeItem(youtubeItem(t)));

        YTMusic.NewSearchResponse.Builder b = YTMusic.NewSearchResponse.newBuilder().setStatusCode(0).setYoutubeResult(y)
                .setYoutubeIndex(page(videos, 0).size())
                .setTrackIndex(page(found, 0).size())
                .setPlaylistIndex(page(lists, 0).size())
                .setArtistIndex(page(artistsFound, 0).size())
                .setAlbumIndex(page(albumsFound, 0).size())
                .addAllPlaylistInfo(playlistInfos(page(lists, 0)));
        page(found, 0).forEach(t -> b.addTrackInfo(trackInfo(t)));
        page(artistsFound, 0).forEach(a -> b.addArtistInfo(artistInfo(a)));
        page(albumsFound, 0).forEach(a -> b.addAlbumInfo(albumInfo(a)));
        return b.build();
    }

    YTMusic.SearchMoreResponse searchMore(YTMusic.SearchMoreRequest r) {
        String q = r.getSearchString();
        int from = r.getIndex();
        YTMusic.SearchMoreResponse.Builder b = YTMusic.SearchMoreResponse.newBuilder().setStatusCode(0);
        int n;
        switch (r.getType()) {
            case Track: {
                List<Track> page = page(searchTracks(q), from);
                page.forEach(t -> b.addTrackInfo(trackInfo(t)));
                n = page.size();
                break;
            }
            case Playlist: {
                List<Playlist> page = page(searchPlaylists(q), from);
                b.addAllPlaylistInfo(playlistInfos(page));
                n = page.size();
                break;
            }
            case Artist: {
                List<Artist> page = page(searchArtists(q), from);
                page.forEach(a -> b.addArtistInfo(artistInfo(a)));
                n = page.size();
                break;
            }
            case Album: {
                List<Album> page = page(searchAlbums(q), from);
                page.forEach(a -> b.addAlbumInfo(albumInfo(a)));
                n = page.size();
                break;
            }
            default: {
                List<Track> page = page(searchVideos(q), from);
                page.forEach(t -> b.addYoutubeItem(youtubeItem(t)));
                n = page.size();
            }
        }
        return b.setIndex(from + n).build();
    }

    /** The hot words, the most searched first. */
    YTMusic.HotspotResponse searchHotspot(YTMusic.HotspotRequest r) {
        List<String> words = new ArrayList<>(data.hotWords);
        words.sort(Comparator.comparing((String w) -> searches.getOrDefault(w.toLowerCase(Locale.ROOT), 0)).reversed());
        return YTMusic.HotspotResponse.newBuilder().setStatusCode(0).addAllHotspot(words).build();
    }

    /** The catalogue playlists holding the track, the most played first. */
    YTMusic.RelatedPlaylistResponse relatedPlaylist(YTMusic.RelatedPlaylistRequest r) {
        List<Playlist> related = catalogue(p -> p.tracks.contains(r.getTrackId()) && !p.id.equals(r.getPlaylistId()));
        related.sort(Comparator.comparingInt((Playlist p) -> p.played).reversed());
        List<Playlist> page = page(related, r.getIndex());
        return YTMusic.RelatedPlaylistResponse.newBuilder().setStatusCode(0)
                .addAllPlaylistInfo(playlistInfos(page)).setIndex(r.getIndex() + page.size()).build();
    }

    /**
     * The user of the sign-in, made on the first one with a favourites playlist. A Google sign-in
     * is known by the subject of its ID token, which must be the account id sent; a Facebook one
     * by the account its access token stands for. Null when the token says neither.
     */
    YTMusic.CreateUserResponse createUser(YTMusic.CreateUserRequest r) {
        String key = signIn(r);
        if (key == null) {
            return null;
        }
        User u = usersBySignIn.get(key);
        if (u == null) {
            u = new User();
            u.lbeId = "u" + (++lastId);
            users.put(u.lbeId, u);
            usersBySignIn.put(key, u);
            u.playlists.add(newPlaylist(u, "Favorites").id);
        }
        u.name = r.getName();
        u.avatar = r.getAvatar();
        return YTMusic.CreateUserResponse.newBuilder().setUserInfo(userInfo(u)).build();
    }

    YTMusic.UserInfoResponse userInfo(YTMusic.UserInfoRequest r) {
        User u = users.get(r.getLbeId());
        if (u == null) {
            return YTMusic.UserInfoResponse.newBuilder().setStatusCode(1).build();
        }
        YTMusic.UserInfoResponse.Builder b = YTMusic.UserInfoResponse.newBuilder().setStatusCode(0).setUserInfo(userInfo(u));
        u.playlists.forEach(id -> b.addPlaylistInfo(playlistInfo(playlists.get(id))));
        u.saved.forEach(id -> b.addPlaylistInfo(playlistInfo(playlists.get(id))));
        u.albums.forEach(id -> b.addAlbumInfo(albumInfo(albums.get(id))));
        u.charts.forEach(id -> b.addTopChart(chartInfo(charts.get(id))));
        return b.build();
    }

    YTMusic.CreatePlaylistResponse createPlaylist(YTMusic.CreatePlaylistRequest r) {
        User u = users.get(r.getLbeId());
        if (u == null || r.getName().trim().isEmpty()) {
            return YTMusic.CreatePlaylistResponse.newBuilder().setStatusCode(1).build();
        }
        Playlist p = newPlaylist(u, r.getName().trim());
        u.playlists.add(p.id);
        return YTMusic.CreatePlaylistResponse.newBuilder().setStatusCode(0).setId(p.id).build();
    }

    /** Adds and removes tracks of one of the user's own playlists; nothing changes if a track is unknown. */
    YTMusic.UpdatePlaylistResponse updatePlaylist(YTMusic.UpdatePlaylistRequest r) {
        Playlist p = ownPlaylist(r.getLbeId(), r.getPlaylistId());
        boolean known = r.getAddTrackIdList().stream().allMatch(tracks::containsKey);
        if (p == null || !known) {
            return YTMusic.UpdatePlaylistResponse.newBuilder().setStatusCode(1).build();
        }
        r.getAddTrackIdList().stream().filter(t -> !p.tracks.contains(t)).forEach(p.tracks::add);
        p.tracks.removeAll(r.getDelTrackIdList());
        return YTMusic.UpdatePlaylistResponse.newBuilder().setStatusCode(0).build();
    }

    /** Type 1 deletes an own playlist (not the favourites) or drops a saved one; 2 drops a saved album, 3 a saved chart. */
    YTMusic.DeletePlaylistResponse deletePlaylist(YTMusic.DeletePlaylistRequest r) {
        User u = users.get(r.getLbeId());
        if (u == null) {
            return YTMusic.DeletePlaylistResponse.newBuilder().setStatusCode(1).build();
        }
        for (YTMusic.DeleteItem item : r.getDeleteItemList()) {
            String id = item.getListId();
            if (item.getType() == 1 && u.playlists.indexOf(id) > 0) {
                u.playlists.remove(id);
                playlists.remove(id);
            } else {
                saved(u, item.getType()).remove(id);
            }
        }
        return YTMusic.DeletePlaylistResponse.newBuilder().setStatusCode(0).build();
    }

    /** Saves a playlist (type 1), album (2) or top chart (3) to the user's music. */
    YTMusic.AddFavoriteResponse addFavorite(YTMusic.AddFavoriteRequest r) {
        User u = users.get(r.getLbeId());
        String id = r.getListId();
        boolean known = r.getType() == 1 ? playlists.containsKey(id) && !(u != null && u.playlists.contains(id))
                : r.getType() == 2 ? albums.containsKey(id) : r.getType() == 3 && charts.containsKey(id);
        if (u == null || !known) {
            return YTMusic.AddFavoriteResponse.newBuilder().setStatusCode(1).build();
        }
        List<String> saved = saved(u, r.getType());
        if (!saved.contains(id)) {
            saved.add(id);
        }
        return YTMusic.AddFavoriteResponse.newBuilder().setStatusCode(0).build();
    }

    /** Adds a video-site item to an own playlist as the track of its video, made if new. */
    YTMusic.CollectYoutubeItemResponse collectYoutubeItem(YTMusic.CollectYoutubeItemRequest r) {
        Playlist p = ownPlaylist(r.getLbeId(), r.getPlaylistId());
        YTMusic.YoutubeItem item = r.getYoutubeItem();
        if (p == null || item.getId().isEmpty()) {
            return YTMusic.CollectYoutubeItemResponse.newBuilder().setStatusCode(1).build();
        }
        Track t = trackOfVideo(item.getId(), item.getName(), item.getDuration(), item.getUploadUsername());
        if (!p.tracks.contains(t.id)) {
            p.tracks.add(t.id);
        }
        return YTMusic.CollectYoutubeItemResponse.newBuilder().setStatusCode(0).setTrackId(t.id).build();
    }

    YTMusic.ImportPlaylistResponse importPlaylist(YTMusic.ImportPlaylistRequest r) {
        User u = users.get(r.getLbeId());
        if (u == null) {
            return YTMusic.ImportPlaylistResponse.newBuilder().setStatusCode(1).build();
        }
        if (r.getImportItemCount() == 0) {
            return YTMusic.ImportPlaylistResponse.newBuilder().setStatusCode(-1).build();
        }
        Playlist p = newPlaylist(u, r.getPlaylistName());
        for (YTMusic.ImportItem item : r.getImportItemList()) {
            Track t = trackOfVideo(item.getVid(), item.getName(), 0, null);
            if (!p.tracks.contains(t.id)) {
                p.tracks.add(t.id);
            }
        }
        u.playlists.add(p.id);
        return YTMusic.ImportPlaylistResponse.newBuilder().setStatusCode(0).setPlaylistInfo(playlistInfo(p)).build();
    }

    /** Update type 1 counts a play, 2 a share, of a playlist or top chart. */
    YTMusic.UpdatePlaylistMetaResponse updatePlaylistMeta(YTMusic.UpdatePlaylistMetaRequest r) {
        Playlist p = playlists.get(r.getPlaylistId());
        Chart c = charts.get(r.getPlaylistId());
        int type = r.getUpdateType();
        if ((p == null && c == null) || (type != 1 && type != 2)) {
            return YTMusic.UpdatePlaylistMetaResponse.newBuilder().setStatusCode(1).build();
        }
        if (p != null) {
            p.played += type == 1 ? 1 : 0;
            p.shared += type == 2 ? 1 : 0;
        } else {
            c.played += type == 1 ? 1 : 0;
            c.shared += type == 2 ? 1 : 0;
        }
        return YTMusic.UpdatePlaylistMetaResponse.newBuilder().setStatusCode(0).build();
    }

    YTMusic.UpdateAlbumMetaResponse updateAlbumMeta(YTMusic.UpdateAlbumMetaRequest r) {
        Album a = albums.get(r.getAlbumId());
        int type = r.getUpdateType();
        if (a == null || (type != 1 && type != 2)) {
            return YTMusic.UpdateAlbumMetaResponse.newBuilder().setStatusCode(1).build();
        }
        a.played += type == 1 ? 1 : 0;
        a.shared += type == 2 ? 1 : 0;
        return YTMusic.UpdateAlbumMetaResponse.newBuilder().setStatusCode(0).build();
    }

    /** Remembers a video that failed to play; the video search page leaves it out. */
    YTMusic.InvalidVIDResponse invalidVid(YTMusic.InvalidVIDRequest r) {
        invalidVids.add(r.getVideoId());
        return YTMusic.InvalidVIDResponse.newBuilder().setStatusCode(0).build();
    }

    YTMusic.GcmTokenResponse gcmToken(YTMusic.GcmTokenRequest r) {
        if (r.getGcmToken().isEmpty()) {
            return YTMusic.GcmTokenResponse.newBuilder().setStatusCode(1).build();
        }
        gcmTokens.put(r.getGcmToken(), r.getLbeId());
        return YTMusic.GcmTokenResponse.newBuilder().setStatusCode(0).build();
    }

    /** The latest release, when it is newer than the asking client. */
    YTMusic.UpdateResponse update(YTMusic.UpdateRequest r) {
        Release n = data.release;
        YTMusic.UpdateResponse.Builder b = YTMusic.UpdateResponse.newBuilder().setStatusCode(0);
        if (n.versionCode > r.getClientInfo().getVersionCode()) {
            b.setSelfUpdate(YTMusic.SelfUpdate.newBuilder().setVersionCode(n.versionCode).setVersionName(n.versionName)
                    .setTitle(n.title).setDecription(n.description).setDownloadSize(n.size).setDownloadURL(n.url)
                    .setDisplayType(n.displayType).setIfForceUpgrade(n.force));
        }
        return b.build();
    }

    YTMusic.PolicyResponse policy(YTMusic.PolicyRequest r) {
        Policy p = data.policy;
        return YTMusic.PolicyResponse.newBuilder().setStatusCode(0).setFbAppid(p.fbAppid).setTtl(p.ttl)
                .setAdCnt(p.adCnt).setShowPosition(p.showPosition).build();
    }

    /* search */

    /** Whether the text holds every word of the query, ignoring case. */
    static boolean matches(String text, String query) {
        String t = text.toLowerCase(Locale.ROOT);
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (String w : words) {
            if (!t.contains(w)) {
                return false;
            }
        }
        return words.length > 0 && !words[0].isEmpty();
    }

    private List<Track> searchTracks(String q) {
        return data.tracks.stream().filter(t -> matches(text(t), q)).collect(Collectors.toList());
    }

    private List<Playlist> searchPlaylists(String q) {
        return catalogue(p -> matches(p.name, q));
    }

    private List<Artist> searchArtists(String q) {
        return data.artists.stream().filter(a -> matches(a.name, q)).collect(Collectors.toList());
    }

    private List<Album> searchAlbums(String q) {
        return data.albums.stream().filter(a -> matches(a.name + " " + names(a.artists), q)).collect(Collectors.toList());
    }

    /** Catalogue tracks and other videos, as the video site lists them. */
    private List<Track> searchVideos(String q) {
        List<Track> all = new ArrayList<>(data.tracks);
        all.addAll(data.videos);
        return all.stream().filter(t -> matches(text(t), q)).collect(Collectors.toList());
    }

    /**
     * Tracks and videos by how many of the words they hold, words of the title counting twice, the
     * best first, without those that failed to play.
     */
    List<Track> bestVideos(String words) {
        String[] each = words.toLowerCase(Locale.ROOT).trim().split("\\s+");
        Map<Track, Long> scores = new HashMap<>();
        for (Track t : tracks.values()) {
            String title = videoTitle(t).toLowerCase(Locale.ROOT);
            long n = Arrays.stream(each).filter(w -> !w.isEmpty() && text(t).toLowerCase(Locale.ROOT).contains(w)).count()
                    + Arrays.stream(each).filter(w -> !w.isEmpty() && title.contains(w)).count();
            if (n > 0 && !invalidVids.contains(t.vid)) {
                scores.put(t, n);
            }
        }
        return scores.keySet().stream().sorted(Comparator.comparing((Track t) -> scores.get(t)).reversed()
                .thenComparing(t -> t.id)).collect(Collectors.toList());
    }

    /** A track's name with its artists' and album's, or a video's title with its uploader. */
    String text(Track t) {
        return t.album == null ? t.name + " " + t.uploader : t.name + " " + names(artistsOf(t)) + " " + albums.get(t.album).name;
    }

    /** Suggestions for what is typed: names in the catalogue that hold it, those starting with it first. */
    List<String> suggestions(String q) {
        String typed = q.trim().toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>();
        data.artists.forEach(a -> names.add(a.name));
        data.tracks.forEach(t -> names.add(t.name));
        data.albums.forEach(a -> names.add(a.name));
        data.playlists.forEach(p -> names.add(p.name));
        data.hotWords.forEach(names::add);
        return names.stream().filter(n -> !typed.isEmpty() && n.toLowerCase(Locale.ROOT).contains(typed)).distinct()
                .sorted(Comparator.comparing((String n) -> !n.toLowerCase(Locale.ROOT).startsWith(typed)))
                .limit(10).collect(Collectors.toList());
    }

    /* video-site accounts and share pages */

    List<Account> accountPlaylists(String account) {
        return data.accounts.getOrDefault(account, new ArrayList<>());
    }

    String describe(String kind, String id) {
        Track t = kind.equals("vid") ? tracks.values().stream().filter(x -> x.vid.equals(id)).findFirst().orElse(null)
                : kind.equals("tid") ? tracks.get(id) : null;
        if (t != null) {
            return videoTitle(t);
        }
        Object list = kind.equals("abid") ? albums.get(id) : playlists.containsKey(id) ? playlists.get(id) : charts.get(id);
        return list instanceof Album ? ((Album) list).name + " - " + names(((Album) list).artists)
                : list instanceof Playlist ? ((Playlist) list).name : list instanceof Chart ? ((Chart) list).name : null;
    }

    /* helpers */

    static <T> List<T> page(List<T> all, int from) {
        return new ArrayList<>(all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + PAGE, all.size())));
    }

    /** Section 1 the editor's choices, 2 the most played, 3 and 4 the playlists of the genre shown there. */
    private List<Playlist> homePlaylists(int section) {
        if (section == 1) {
            return catalogue(p -> p.featured);
        } else if (section == 2) {
            List<Playlist> all = catalogue(p -> true);
            all.sort(Comparator.comparingInt((Playlist p) -> p.played).reversed());
            return all;
        }
        Set<Integer> genres = data.genres.stream().filter(g -> g.section == section).map(g -> g.id).collect(Collectors.toSet());
        return catalogue(p -> p.genres.stream().anyMatch(genres::contains));
    }

    private List<Playlist> catalogue(Predicate<Playlist> filter) {
        return data.playlists.stream().filter(filter).collect(Collectors.toList());
    }

    private List<Album> newReleases() {
        List<Album> all = new ArrayList<>(data.albums);
        all.sort(Comparator.comparing((Album a) -> a.published).reversed());
        return all;
    }

    private List<Track> albumTracks(String albumId) {
        return data.tracks.stream().filter(t -> albumId.equals(t.album)).collect(Collectors.toList());
    }

    private List<String> artistsOf(Track t) {
        return t.album == null ? new ArrayList<>() : albums.get(t.album).artists;
    }

    private String names(List<String> artistIds) {
        return artistIds.stream().map(id -> artists.get(id).name).collect(Collectors.joining(", "));
    }

    private String firstVid(List<String> trackIds) {
        return trackIds.isEmpty() ? null : tracks.get(trackIds.get(0)).vid;
    }

    static String image(String vid, String size) {
        return vid == null ? "" : "https://i.ytimg.com/vi/" + vid + "/" + size + ".jpg";
    }

    private int favoured(java.util.function.Function<User, List<String>> lists, String id) {
        return (int) users.values().stream().filter(u -> lists.apply(u).contains(id)).count();
    }

    private List<String> saved(User u, int type) {
        return type == 1 ? u.saved : type == 2 ? u.albums : type == 3 ? u.charts : new ArrayList<>();
    }

    private Playlist ownPlaylist(String lbeId, String playlistId) {
        User u = users.get(lbeId);
        return u != null && u.playlists.contains(playlistId) ? playlists.get(playlistId) : null;
    }

    private Playlist newPlaylist(User u, String name) {
        Playlist p = new Playlist();
        p.id = "up" + (++lastId);
        p.name = name;
        p.owner = u.lbeId;
        playlists.put(p.id, p);
        return p;
    }

    /** The catalogue track or video of a video id, or a new video track. */
    private Track trackOfVideo(String vid, String name, int duration, String uploader) {
        for (Track t : tracks.values()) {
            if (t.vid.equals(vid)) {
                return t;
            }
        }
        Track t = new Track();
        t.id = "y" + vid;
        t.vid = vid;
        t.name = name;
        t.duration = duration;
        t.uploader = uploader == null ? "" : uploader;
        tracks.put(t.id, t);
        return t;
    }

    private String signIn(YTMusic.CreateUserRequest r) {
        try {
            String[] parts = r.getOauthToken().split("\\.");
            if (r.getOauthType() == YTMusic.AuthType.GOOGLE && parts.length >= 2) {
                Map<?, ?> claims = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), Map.class);
                return r.getOauthId().equals(claims.get("sub")) ? "google:" + claims.get("sub") : null;
            } else if (r.getOauthType() == YTMusic.AuthType.FACEBOOK && !r.getOauthToken().isEmpty()) {
                return "facebook:" + new String(Base64.getUrlDecoder().decode(r.getOauthToken()), StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            System.err.println("sign-in token not understood: " + e);
        }
        return null;
    }

    /* messages */

    private YTMusic.UserInfo userInfo(User u) {
        return YTMusic.UserInfo.newBuilder().setLbeId(u.lbeId).setName(u.name == null ? "" : u.name)
                .setAvatar(u.avatar == null ? "" : u.avatar).build();
    }

    private YTMusic.UserInfo owner(Playlist p) {
        return p.owner == null ? userInfo(data.editor) : userInfo(users.get(p.owner));
    }

    private YTMusic.ArtistInfo artistInfo(Artist a) {
        String vid = data.tracks.stream().filter(t -> artistsOf(t).contains(a.id)).map(t -> t.vid).findFirst().orElse(null);
        return YTMusic.ArtistInfo.newBuilder().setId(a.id).setName(a.name).setBiography(a.biography)
                .setCoverUrl(image(vid, "hqdefault")).build();
    }

    private YTMusic.AlbumInfo albumInfo(Album a) {
        YTMusic.AlbumInfo.Builder b = YTMusic.AlbumInfo.newBuilder().setId(a.id).setName(a.name)
                .setCoverUrl(image(albumTracks(a.id).get(0).vid, "hqdefault"))
                .setPublishDate(LocalDate.parse(a.published).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
        a.artists.forEach(id -> b.addArtistInfo(artistInfo(artists.get(id))));
        return b.build();
    }

    private YTMusic.TrackInfo trackInfo(Track t) {
        YTMusic.TrackInfo.Builder b = YTMusic.TrackInfo.newBuilder().setId(t.id).setName(t.name).setVid(t.vid)
                .setDuration(t.duration).setThumbnail(image(t.vid, "mqdefault"));
        if (t.album != null) {
            artistsOf(t).forEach(id -> b.addArtistInfo(artistInfo(artists.get(id))));
            b.setAlbumInfo(YTMusic.AlbumInfo.newBuilder().setId(t.album).setName(albums.get(t.album).name)
                    .setCoverUrl(image(albumTracks(t.album).get(0).vid, "hqdefault")));
        }
        return b.build();
    }

    private YTMusic.YoutubeItem youtubeItem(Track t) {
        return YTMusic.YoutubeItem.newBuilder().setId(t.vid).setName(videoTitle(t)).setThumbnail(image(t.vid, "mqdefault"))
                .setDuration(t.duration).setUploadUsername(t.album == null ? t.uploader : names(artistsOf(t))).build();
    }

    /** The title a track or video has on the video site. */
    String videoTitle(Track t) {
        return t.album == null ? t.name : names(artistsOf(t)) + " - " + t.name;
    }

    private YTMusic.PlaylistInfo playlistInfo(Playlist p) {
        YTMusic.PlaylistInfo.Builder b = YTMusic.PlaylistInfo.newBuilder().setId(p.id).setName(p.name)
                .setUserInfo(owner(p)).setPlayedTimes(p.played);
        p.tracks.stream().limit(4).forEach(t -> b.addCoverUrl(image(tracks.get(t).vid, "hqdefault")));
        return b.build();
    }

    private List<YTMusic.PlaylistInfo> playlistInfos(List<Playlist> list) {
        return list.stream().map(this::playlistInfo).collect(Collectors.toList());
    }

    private YTMusic.TopChartsInfo chartInfo(Chart c) {
        return YTMusic.TopChartsInfo.newBuilder().setId(c.id).setName(c.name).setCoverUrl(image(firstVid(c.tracks), "hqdefault"))
                .setUpdateTime(LocalDate.parse(c.updated).atStartOfDay().toInstant(ZoneOffset.UTC).getEpochSecond())
                .setUserInfo(userInfo(data.editor)).build();
    }
}
