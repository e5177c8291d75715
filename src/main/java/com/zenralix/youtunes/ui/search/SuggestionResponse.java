/*
 * Turns the text of a suggestion reply into a query and an array of suggestion strings, giving
 * null instead of a response when the text cannot be read.
 */
package com.zenralix.youtunes.ui.search;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestionResponse {

    private String query;
    private String[] suggestions;

    // expects a JSON array whose first element is the query and whose second is the suggestion list
    public static SuggestionResponse parse(String json) {
        SuggestionResponse response = null;
        // Returns null for null or empty text, for arrays with fewer than two elements, and when
        // parsing fails, such as when the second element is not an array. Example: ["ab", ["abc",
        // "abd"]] gives the query "ab" and two suggestions.
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if(jsonArray.length() > 1) {
                    response = new SuggestionResponse();
                    response.setQuery(jsonArray.getString(0));
                    JSONArray items = jsonArray.getJSONArray(1);
                    String[] suggestions = new String[items.length()];
                    for(int i = 0, size = items.length(); i < size; i++) {
                        suggestions[i] = items.getString(i);
                    }
                    response.setSuggestions(suggestions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response = null;
            }
        }
        return response;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSuggestions(String[] suggestions) {
        this.suggestions = suggestions;
    }

    public String[] getSuggestions() {
        return suggestions;
    }
}
