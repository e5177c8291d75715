package com.zenralix.youtunes.network2.service;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Search suggestions, answered as a JSON array: the query, then the list of suggestions.
 */
public interface SuggestService {

    @GET("complete/search?client=firefox&ds=yt")
    Observable<String> getSuggestions(@Query("q") String query, @Query("hl") String language);
}
