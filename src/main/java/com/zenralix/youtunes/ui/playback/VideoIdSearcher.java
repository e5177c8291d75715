/*
 * Downloads a search results page for a keyword string and returns the first video id found inside
 * a result block, or "" when the download fails or nothing matches. The base URL comes from the
 * "video.search.url" system property with a default, and the keyword is appended as given.
 */
package com.zenralix.youtunes.ui.playback;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoIdSearcher {

    public String searchVideoId(String keyword) {
        String searchPage = fetchSearchPage(System.getProperty("video.search.url", "https://www.youtube.com/results?search_query=") + keyword);
        return TextUtils.isEmpty(searchPage) ? "" : extractVideoId(searchPage);
    }

    /**
     * Blocks the calling thread, so it must run off the Android main thread; a new client is built
     * for each call and an IOException yields "".
     */
    private String fetchSearchPage(String url) {
        String responseBody = "";
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.build();
            Request request = new Request.Builder()
                    .url(url).build();
            responseBody = client.newCall(request)
                    .execute().body().string().toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseBody;
    }

    // takes the first "watch?v=" id found inside a result block of the search page
    private String extractVideoId(String page) {
        String id = "";
        Matcher matcher = Pattern.compile("yt-lockup-thumbnail contains-addto[\\s\\S]*?yt-lockup-content")
                .matcher(page);
        while (matcher.find()) {
            String group = matcher.group();
            // The lookahead stops at the next double quote, so watch?v=abc123" yields abc123 once
            // the prefix is removed.
            Matcher idMatcher = Pattern.compile("watch\\?v=[\\s\\S]*?(?=\")")
                    .matcher(group);
            if (idMatcher.find()) {
                id = idMatcher.group();
                id = id.replace("watch?v=", "");
                break;
            }
        }
        return id;
    }
}
