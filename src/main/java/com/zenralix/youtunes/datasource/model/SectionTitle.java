/*
 * Pairs a display title with an int section code, and holds the section codes used to tell those
 * groups apart.
 */
package com.zenralix.youtunes.datasource.model;

public class SectionTitle {

    public static final int SECTION_NEW_RELEASES = 2001;

    public static final int SECTION_TOP_CHARTS = 1001;

    public static final int SECTION_ARTIST_TOP_TRACKS = 10001; // 热门歌曲
    public static final int SECTION_ARTIST_ALBUMS = 10002;
    public static final int SECTION_ARTIST_BIOGRAPHY = 10003;

    private String title;
    private int section;

    /**
     * Leaves title null and section 0, a code that none of the constants uses.
     */
    public SectionTitle() {
    }

    public SectionTitle(int section, String title) {
        this.section = section;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getSection() {
        return section;
    }

    /**
     * Playlist codes run 1 to 5, charts and new releases sit at 1001 and 2001, artist codes run
     * 10001 to 10003 and search codes are 20001 and 20002, so no two constants share a value.
     */
    public static final int SECTION_PLAYLIST_EDITOR_CHOICES = 1;
    public static final int SECTION_PLAYLIST_POPULAR = 2;
    public static final int SECTION_PLAYLIST_POP_MUSIC = 3;
    public static final int SECTION_PLAYLIST_ROCK_MUSIC = 4;
    public static final int SECTION_PLAYLIST_GENRES = 5;

    public static final int SECTION_SEARCH_SUGGESTION = 20001;
    public static final int SECTION_SEARCH_YOUTUBE_RESULTS = 20002;
}
