/*
 * Lazily builds a single Retrofit proxy for ControlService and returns that same instance on every
 * call. getService builds it on first use with double-checked locking. It wires an RxJava call
 * adapter, KeyedConverterFactory and an OkHttp client from createHttpClient, which takes its TLS
 * socket factory and trust manager from CaTrustProvider. The control.center.url system property
 * can override the base URL.
 */
package com.zenralix.youtunes.network2;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import com.zenralix.youtunes.datasource.security.CaTrustProvider;
import com.zenralix.youtunes.network2.converter.KeyedConverterFactory;
import com.zenralix.youtunes.network2.service.ControlService;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

public class ControlServiceClient {

	/**
	 * Volatile so that a thread seeing a non-null value also sees the fully built proxy, which the
	 * unsynchronized first check relies on.
	 */
	private static volatile ControlService service;

	public static ControlService getService() {
		if (service == null) {
			synchronized (ControlServiceClient.class) {
				// The second check under the class lock stops two threads that both passed the
				// first check from each building a proxy. If building throws, the field stays null
				// and the next call tries again.
				if (service == null) {
					// The system property is read only on this first build, so later changes have
					// no effect. Retrofit rejects a base URL whose path does not end in a slash.
					service = new Retrofit.Builder()
							.baseUrl(System.getProperty("control.center.url", "https://cc.musicvendor.example/"))
							.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
							.addConverterFactory(KeyedConverterFactory.create(5.6481325225E06, 5.6481325225E06))
							.client(createHttpClient())
							.build()
							.create(ControlService.class);
				}
			}
		}
		return service;
	}

	/**
	 * If building the socket factory throws any of the three security exceptions, it is rethrown
	 * wrapped in an IllegalStateException with the original as its cause.
	 */
	private static OkHttpClient createHttpClient() {
		OkHttpClient okClient = null;
		try {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
			loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
			okClient = builder
					.sslSocketFactory(CaTrustProvider.getInstance().createSocketFactory(), CaTrustProvider.getInstance().getTrustManager())
					.retryOnConnectionFailure(true)
					.connectTimeout(30L, TimeUnit.SECONDS)
					.readTimeout(60L, TimeUnit.SECONDS)
					.writeTimeout(60L, TimeUnit.SECONDS)
					.build();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		} catch (KeyManagementException e) {
			throw new IllegalStateException(e);
		}
		return okClient;
	}
}
