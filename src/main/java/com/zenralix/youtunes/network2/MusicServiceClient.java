/*
 * Lazily builds a single Retrofit proxy for MusicService, which MusicApi uses, and exposes the
 * OkHttp client factory that the feedback call also uses. Each client gets a HeaderInterceptor
 * that rewrites Accept, Content-Type and User-Agent on every request, TLS from CaTrustProvider and
 * fixed timeouts. getService uses double-checked locking on a volatile field. The music.api.url
 * system property can override the base URL.
 */
package com.zenralix.youtunes.network2;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import com.zenralix.youtunes.datasource.security.CaTrustProvider;
import com.zenralix.youtunes.network2.converter.KeyedConverterFactory;
import com.zenralix.youtunes.network2.service.MusicService;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

public class MusicServiceClient {

	private static volatile MusicService musicService;

	public static MusicService getService() {
		if (musicService == null) {
			synchronized (MusicServiceClient.class) {
				// The second check under the lock keeps concurrent first callers from building two
				// proxies. A failed build leaves the field null, so a later call retries.
				if (musicService == null) {
					musicService = new Retrofit.Builder()
							.baseUrl(System.getProperty("music.api.url", "https://api.musicvendor.example/tube/"))
							.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
							.addConverterFactory(KeyedConverterFactory.create(4.37213640136E07, 4.37213640136E07))
							.client(createClient("application/octet-stream"))
							.build()
							.create(MusicService.class);
				}
			}
		}
		return musicService;
	}

	/**
	 * Public so submitFeedback can build a client with a different Accept value. Each call builds
	 * a new client. Any of the three security exceptions is rethrown in an IllegalStateException.
	 */
	public static OkHttpClient createClient(final String accept) {
		OkHttpClient okClient = null;
		try {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
			loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
			okClient = builder
					.addInterceptor(new HeaderInterceptor(accept))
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

	/**
	 * Registered with addInterceptor, so it sees every request the client sends, whether it comes
	 * from Retrofit or from a hand-built call.
	 */
	private static class HeaderInterceptor implements Interceptor {

		private String accept = null;

		public HeaderInterceptor(final String accept) {
			this.accept = accept;
		}

		@Override
		public Response intercept(Interceptor.Chain chain) throws IOException {
			Request original = chain.request();
			// header replaces any existing value of the same name, so whatever Retrofit or the
			// caller set for these three headers is overwritten. accept must not be null, because
			// OkHttp's header rejects null values.
			Request request = original.newBuilder()
					.header("Accept", accept)
					.header("Content-Type", "application/octet-stream")
					.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36")
					.build();
			return chain.proceed(request);
		}
	}
}
