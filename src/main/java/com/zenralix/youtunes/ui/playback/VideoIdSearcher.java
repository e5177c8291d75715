package com.zenralix.youtunes.ui.playback;

import android.text.TextUtils;

import d.v;
import d.y;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoIdSearcher {

    /**
     * The keyword is appended as given, so callers pass it already formatted. Returns "" when the
     * fetch fails or nothing matches.
     */
    public String searchVideoId(String keyword) {
        String searchPage = fetchSearchPage("https://www.youtube.com/results?search_query=" + keyword);
        return TextUtils.isEmpty(searchPage) ? "" : extractVideoId(searchPage);
    }

    /**
     * Blocking network call that must run off the main thread. An IOException yields ""; other
     * exceptions propagate.
     */
    private String fetchSearchPage(String url) {
        String responseBody = "";
        try {
            v.a_2 builder = new v.a_2();
            v client = builder.a();
            y request = new y.a_2()
                    .a(url).a();
            responseBody = client.a(request)
                    .a().g().f().toString();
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
            // The id runs up to the next double quote, so `watch?v=abc123"` yields abc123.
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
