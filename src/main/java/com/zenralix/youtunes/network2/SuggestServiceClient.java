/*
 * Lazily builds a single Retrofit proxy for SuggestService with double-checked locking and decodes
 * replies through SuggestConverterFactory. Its OkHttp client has no custom trust setup and no
 * header interceptor. Its timeouts are shorter than the other clients': 10 s to connect and 30 s
 * to read and write. The suggest.url system property can override the base URL.
 */
package com.zenralix.youtunes.network2;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import com.zenralix.youtunes.network2.converter.SuggestConverterFactory;
import com.zenralix.youtunes.network2.service.SuggestService;

import java.util.concurrent.TimeUnit;

public class SuggestServiceClient {

	private static volatile SuggestService suggestService;

	public static SuggestService getService() {
		if (suggestService == null) {
			synchronized (SuggestServiceClient.class) {
				// A failed build leaves the field null, so the next call retries. The base URL
				// property is read only on this first build.
				if (suggestService == null) {
					suggestService = new Retrofit.Builder()
							.baseUrl(System.getProperty("suggest.url", "http://suggestqueries.google.com/"))
							.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
							.addConverterFactory(SuggestConverterFactory.create())
							.client(createHttpClient())
							.build()
							.create(SuggestService.class);
				}
			}
		}
		return suggestService;
	}

	private static OkHttpClient createHttpClient() {
		OkHttpClient okClient = null;
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
		loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
		okClient = builder
				.retryOnConnectionFailure(true)
				.connectTimeout(10L, TimeUnit.SECONDS)
				.readTimeout(30L, TimeUnit.SECONDS)
				.writeTimeout(30L, TimeUnit.SECONDS)
				.build();
		return okClient;
	}
}
