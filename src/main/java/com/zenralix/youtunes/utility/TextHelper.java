/*
 * Turns raw model values into display text: durations, counts, timestamps, artist lists, cover
 * URLs and search strings, mostly as static helpers that read resources through the application
 * instance. Several formatters build on each other: formatAlbumDetailsTitle uses formatArtistNames
 * and formatDate, formatListeners uses formatNumber, and formatYoutubeItemDesc uses formatTime.
 * Timestamps shorter than 13 digits are taken as seconds and multiplied by 1000 before use. The
 * user checks compare against the profile held by ProfileCache and treat a missing profile as "not
 * me".
 */
package com.zenralix.youtunes.utility;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.ui.profile.ProfileCache;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper implements EscapeProguard {
    /**
     * Turns a null string into "" so callers can concatenate or display it directly.
     */
    public static String fillNull(String origin) {
        if (null == origin) {
            return "";
        } else {
            return origin;
        }
    }

    /**
     * buildInClause("product_category_id", 3)
     * 返回 product_category_id IN ( ?,?,? )
     */
    public static String buildInClause(String columnName, int amount) {
        // Zero placeholders returns null instead of an empty clause.
        if (amount == 0) return null;
        StringBuilder builder = new StringBuilder();
        builder.append(columnName).append(" IN ( ");
        for (int i = 0; i < amount; i++) {
            if (i > 0) builder.append(",");
            builder.append("?");
        }
        builder.append(" )");
        return builder.toString();
    }

    /**
     * 格式化秒数，以2天6小时9分钟31秒为例
     *
     * @return 2d6h9m31s
     */
    public static String formatSecondsToTime(long seconds) {
        StringBuffer sb = new StringBuffer();
        // Each unit subtracts the larger units first; 194971 gives 2 days (172800), 6 hours (21600
        // of the remaining 22171), 9 minutes (540 of 571) and 31 seconds.
        long day = seconds / (24 * 3600);
        long hour = (seconds - day * 24 * 3600) / 3600;
        long minute = (seconds - day * 24 * 3600 - hour * 3600) / 60;
        long second = seconds - day * 24 * 3600 - hour * 3600 - minute * 60;

        // Zero units are skipped, so 3600 yields "1h" and 0 yields an empty string.
        if (day > 0)
            sb.append(day).append("d");
        if (hour > 0)
            sb.append(hour).append("h");
        if (minute > 0)
            sb.append(minute).append("m");
        if (second > 0)
            sb.append(second).append("s");
        return sb.toString();
    }

    /**
     * 格式化歌曲的播放时间，以 265 为例
     *
     * @return 04:25
     */
    public static String formatTime(int seconds) {
        int t = seconds;
        int h = t / 3600;
        int m = t % 3600 / 60;
        int s = t % 60;
        // Hours appear only when non-zero: 265 gives "04:25", while 3725 gives "1:02:05" with the
        // hour not zero-padded.
        String time = h > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
        return time;
    }

    /**
     * 格式化数字，超过1000 的以 xxx,xxx 的形式展示
     *
     * @return 111,111
     */
    public static String formatNumber(int value) {
        // Groups digits by three using the default locale's grouping separator, so 1234567 becomes
        // "1,234,567" where that separator is a comma.
        DecimalFormat fmt = new DecimalFormat("###,###,###,###");
        return fmt.format(value);
    }

    /**
     * 格式化时间戳
     */
    public static String formatDate(long value) {
        String date = "";

        // Zero or negative timestamps produce an empty string.
        if (value > 0) {
            // 格式化发行时间
            long publishDate = value;
            String publishTimestamp = String.valueOf(value);

            // 不足13位的时间戳按秒处理，换成毫秒
            if (!TextUtils.isEmpty(publishTimestamp)
                    && publishTimestamp.length() < 13) {
                publishDate = 1000 * value;
            }

            // Short date style in the device locale, so the field order and separators vary by
            // locale.
            DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            Date d = new Date(publishDate);
            date = sdf.format(d);
        }

        return date;
    }


    public static String getStringByResId(int id) {
        return MusicApp.getInstance().getResources().getString(id);
    }

    public static String formatArtistNames(List<YTMusic.ArtistInfo> artistList) {
        String artistNames = "";

        if (artistList == null || artistList.size() == 0) {
            return artistNames;
        }

        // One artist yields its name and two yield "A & B"; three or more go through the loop
        // below, for example "A, B & C".
        if (artistList.size() == 1) {
            artistNames = artistList.get(0).getName();
        } else if (artistList.size() == 2) {
            artistNames = artistList.get(0).getName() + " & "
                    + artistList.get(1).getName();
        } else {
            int size = artistList.size();
            StringBuffer sb = new StringBuffer();

            // The first name has no separator, middle names are preceded by ", " and the last name
            // by " & ".
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    sb.append(" & ");
                } else if (i > 0) {
                    sb.append(", ");
                }

                sb.append(artistList.get(i).getName());
            }

            artistNames = sb.toString();
        }

        return artistNames;
    }

    public static String formatUpdateTime(long updateTime) {
        String formatTime = "";

        /**
         * Step 1:
         * 获取GMT+00:00和本地时间区；
         */
        TimeZone zoneID = TimeZone.getDefault();
        // Holds the current time in the device's default zone, matching the zone given to
        // calLastUpdate below.
        Calendar calNow = Calendar.getInstance();
        Calendar calLastUpdate = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        calLastUpdate.setTimeInMillis(updateTime);

        // 本地的Zone
        calLastUpdate.setTimeZone(zoneID);

        /**
         * Step 2: 将歌单更新的GMT+00:00时间转换成本地时间；
         */
        // The local zone set above already yields local date fields, including DST at the update
        // time, so no further shift is applied.

        if (isSameDay(calLastUpdate, calNow)) {
            formatTime = MusicApp.getInstance().getString(R.string.update_just_now);
        } else {
            String dayOfWeek = null;
            int day = calLastUpdate.get(Calendar.DAY_OF_WEEK);

            switch (day) {
                case Calendar.SUNDAY:
                    dayOfWeek = MusicApp.getInstance().getString(R.string.sunday);
                    break;
                case Calendar.MONDAY:
                    dayOfWeek = MusicApp.getInstance().getString(R.string.monday);
                    break;
                case Calendar.TUESDAY:
                    dayOfWeek = MusicApp.getInstance().getString(R.string.tuesday);
                    break;
                case Calendar.WEDNESDAY:
                    dayOfWeek = MusicApp.getInstance().getString(R.string.wednesday);
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = MusicApp.getInstance().getString(R.string.thursday);
                    break;
                case Calendar.FRIDAY:
                    dayOfWeek = MusicApp.getInstance().getString(R.string.friday);
                    break;
                case Calendar.SATURDAY:
                    dayOfWeek = MusicApp.getInstance().getString(R.string.saturday);
                    break;
            }
            formatTime = MusicApp.getInstance().getString(R.string.update_every_week, dayOfWeek);
        }

        return formatTime;
    }

    /**
     * Builds a one-line dump of a calendar's zone and fields; the month comes straight from
     * Calendar and is zero-based.
     */
    private static String formatCalendar(Calendar cal) {
        StringBuffer sb = new StringBuffer();
        sb.append("Zone:").append(cal.getTimeZone().getDisplayName());
        sb.append(" year:").append(cal.get(Calendar.YEAR));
        sb.append(" month:").append(cal.get(Calendar.MONTH));
        sb.append(" day:").append(cal.get(Calendar.DAY_OF_MONTH));
        sb.append(" hh:").append(cal.get(Calendar.HOUR_OF_DAY));
        sb.append(" mm:").append(cal.get(Calendar.MINUTE));
        sb.append(" ss:").append(cal.get(Calendar.SECOND));
        sb.append(" W:").append(cal.get(Calendar.DAY_OF_WEEK));
        return sb.toString();
    }

    /**
     * Compares calendar fields only, so the result is meaningful only when both calendars use the
     * same time zone.
     */
    private static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatListeners(int listenerNum) {
        String formatAmount = TextHelper.formatNumber(listenerNum);
        // The raw count picks the plural form, while the grouped string from formatNumber is what
        // gets inserted into the text.
        return MusicApp.getInstance().getResources().getQuantityString(R.plurals.listeners_desc,
                listenerNum, formatAmount);
    }

    public static String formatAlbumInfo(YTMusic.AlbumInfo albumInfo) {
        String year = "";

        Calendar calendar = Calendar.getInstance();
        long publishDate = albumInfo.getPublishDate();

        // Returns only the publish year, or an empty string when the date is zero or negative; the
        // seconds-to-milliseconds rule matches formatDate.
        if (publishDate > 0) {
            String publishTimestamp = String.valueOf(publishDate);

            if (!TextUtils.isEmpty(publishTimestamp)
                    && publishTimestamp.length() < 13) {
                publishDate = 1000 * publishDate;
            }

            calendar.setTime(new Date(publishDate));
            year = String.valueOf(calendar.get(Calendar.YEAR));
        }

        return year;
    }

    public static String formatAlbumDetailsTitle(YTMusic.AlbumInfo albumInfo) {
        if (albumInfo == null) {
            return "";
        }

        Resources res = MusicApp.getInstance().getResources();
        String artistNames = formatArtistNames(albumInfo.getArtistInfoList());
        String publishTime = formatDate(albumInfo.getPublishDate());
        String desc;

        // Without artists the text is just the date, which may itself be empty; without a date it
        // is just the artists; with both they are combined through the description resource.
        if (TextUtils.isEmpty(artistNames)) {
            desc = formatDate(albumInfo.getPublishDate());
        } else if (TextUtils.isEmpty(publishTime)) {
            desc = artistNames;
        } else {
            desc = res.getString(R.string.artist_date_description, artistNames, publishTime);
        }
        return desc;
    }

    public static String formatPlaylistInfoDesc(YTMusic.PlaylistInfo playlistInfo) {
        return playlistInfo.getUserInfo().getName();
    }

    public static String formatTrackInfoDesc(YTMusic.TrackInfo trackInfo) {
        String artistNames = formatArtistNames(trackInfo.getArtistInfoList());
        String albumName = null;
        YTMusic.AlbumInfo albumInfo = trackInfo.getAlbumInfo();

        if (albumInfo != null) {
            albumName = albumInfo.getName();
        }

        String desc;
        // Produces "Artists - Album" when both exist, otherwise whichever is non-empty, otherwise
        // "".
        if (!TextUtils.isEmpty(artistNames) && !TextUtils.isEmpty(albumName)) {
            desc = artistNames + " - " + albumName;
        } else if (!TextUtils.isEmpty(artistNames)) {
            desc = artistNames;
        } else if (!TextUtils.isEmpty(albumName)) {
            desc = albumName;
        } else {
            desc = "";
        }

        return desc;
    }

    public static String formatArtistDes(YTMusic.TrackInfo song) {
        String artistNames = "";

        // A null track gives an empty string rather than an exception.
        if (song != null) {
            artistNames = formatArtistNames(song.getArtistInfoList());
            if (!TextUtils.isEmpty(artistNames)) {
                return artistNames;
            } else {
                return "";
            }
        }

        return artistNames;
    }


    public static boolean isEmpty(TextView tv) {
        return tv.length() == 0;
    }

    /**
     * 格式化距今经过的时间
     */
    public static String formatElapseTime(long time) {
        return DateUtils.getRelativeTimeSpanString(MusicApp.getInstance(), time).toString();
    }

    /**
     * Returns an empty creator name when the playlist owner has the same id as the cached profile,
     * so the user's own playlists show no creator; without a cached profile the owner's name is
     * always returned.
     */
    public static String formatPlaylistCreater(YTMusic.UserInfo userInfo) {
        YTMusic.UserInfo profile = ProfileCache.getInstance().getUserInfo();
        if (profile == null) {
            return userInfo.getName();
        }

        if (TextUtils.equals(profile.getLbeId(), userInfo.getLbeId())) {
            return "";
        }

        return userInfo.getName();
    }

    /**
     * False when no profile is cached; otherwise true only when the ids match, with two null ids
     * also counting as a match.
     */
    public static boolean isMyself(YTMusic.UserInfo userInfo) {
        YTMusic.UserInfo profile = ProfileCache.getInstance().getUserInfo();

        if (profile == null) {
            return false;
        }

        return TextUtils.equals(profile.getLbeId(), userInfo.getLbeId());
    }

    /**
     * Each element is followed by a newline inside braces, so {"a","b"} becomes "{a\nb\n}".
     */
    public static String arrayToString(String[] array) {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("{");
        for (String one : array) {
            strBuffer.append(one).append("\n");
        }
        strBuffer.append("}");
        return strBuffer.toString();
    }

    public static String getAlbumCoverUrl(YTMusic.TrackInfo trackInfo) {
        if (trackInfo == null) {
            return null;
        }

        // Prefers the album cover and falls back to the track thumbnail when the track has no
        // album info.
        if (trackInfo.hasAlbumInfo()) {
            return trackInfo.getAlbumInfo().getCoverUrl();
        } else {
            return trackInfo.getThumbnail();
        }
    }

    public static String getAlbumCoverUrlNoThumbnail(YTMusic.TrackInfo trackInfo) {
        if (trackInfo == null) {
            return null;
        }

        // Same album-cover lookup, but returns "" instead of the thumbnail when there is no album
        // info.
        if (trackInfo.hasAlbumInfo()) {
            return trackInfo.getAlbumInfo().getCoverUrl();
        } else {
            return "";
        }
    }


    public static String formatYoutubeItemDesc(YTMusic.YoutubeItem data) {
        // Duration alone when there is no uploader name; otherwise duration and uploader are
        // combined through the description resource.
        String desc = TextHelper.formatTime(data.getDuration());

        if (!TextUtils.isEmpty(data.getUploadUsername())) {
            Resources res = MusicApp.getInstance().getResources();

            desc = res.getString(R.string.youtube_item_description,
                    desc, data.getUploadUsername());
        }

        return desc;
    }

    public static String formatSearchKeywords(YTMusic.TrackInfo track) {
        String searchKeywords;

        // A null track or blank title yields ""; otherwise the title is followed by each artist
        // name, as in "Title A B ", which keeps a trailing space.
        if (track == null || TextUtils.isEmpty(track.getName())) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(track.getName());
        List<YTMusic.ArtistInfo> artists = track.getArtistInfoList();

        if (artists == null || artists.size() == 0) {
            searchKeywords = sb.toString();
        } else {
            sb.append(" ");

            for (YTMusic.ArtistInfo artist : artists) {
                sb.append(artist.getName());
                sb.append(" ");
            }

            searchKeywords = sb.toString();
        }

        return searchKeywords;
    }

    public static String formatSongsAmount(int amount) {
        // The amount both selects the plural form and fills the placeholder.
        return MusicApp.getInstance().getResources().getQuantityString(R.plurals.numbers_of_song, amount, amount);
    }
    public static SpannableString matcherSearchKeyboard(int color, String msg,  String keyWord) {
        SpannableString sp = new SpannableString(msg);
        try {
            // keyWord is matched literally, so its metacharacters carry no pattern meaning.
            // Any exception is caught below and the text is returned uncolored.
            Pattern pattern = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sp);
            // Each case-insensitive match gets its own color span; matching resumes after the
            // previous match, so highlighted ranges never overlap.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }

}
