package com.zenralix.youtunes.network2.service;

import com.zenralix.youtunes.datasource.model.ControlCenter;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The control center, which hands out the signed directory of API URLs.
 */
public interface ControlService {

    @POST("getapis")
    Observable<ControlCenter.GetApisResponse> getApis(@Body ControlCenter.GetApisRequest request);
}
