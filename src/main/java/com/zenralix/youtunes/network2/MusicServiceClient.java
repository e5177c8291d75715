package com.zenralix.youtunes.network2;

import d.aa;
import d.s;
import d.v;
import d.y;

import f.a.a.e_2;
import f.l;

import com.zenralix.youtunes.datasource.security.CaTrustProvider;
import com.zenralix.youtunes.network2.converter.KeyedConverterFactory;
import com.zenralix.youtunes.network2.service.MusicService;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

/**
 * Holds the shared MusicService used by every MusicApi wrapper except feedback.
 */
public class MusicServiceClient {

	private static MusicService musicService;

	public static MusicService getService() {
		if (musicService == null) {
			synchronized (MusicServiceClient.class) {
				if (musicService == null) {
					// The shared client asks for application/octet-stream, matching the converter
					// that decodes the binary replies.
					musicService = new l.a_2()
							.a("https://api.musicvendor.example/tube/")
							.a(e_2.a())
							.a(KeyedConverterFactory.create(4.37213640136E07, 4.37213640136E07))
							.a(createClient("application/octet-stream"))
							.a()
							.a(MusicService.class);
				}
			}
		}
		return musicService;
	}

	/**
	 * Public so submitFeedback can build a client with a different Accept value. Each call builds
	 * a new client. On any of the three security exceptions it prints the trace and returns null.
	 */
	public static v createClient(final String accept) {
		v okClient = null;
		try {
			v.a_2 builder = new v.a_2();
			d.b.a_2 loggingInterceptor = new d.b.a_2();
			loggingInterceptor.a(d.b.a_2.a_3.BODY);
			okClient = builder
					.a(new HeaderInterceptor(accept))
					.a(CaTrustProvider.getInstance().createSocketFactory())
					.a(true)
					.a(30L, TimeUnit.SECONDS)
					.b(60L, TimeUnit.SECONDS)
					.c(60L, TimeUnit.SECONDS)
					.a();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return okClient;
	}

	/**
	 * Adds the same headers to every request sent through a client from createClient. Only Accept
	 * varies, taken from the constructor.
	 */
	private static class HeaderInterceptor implements s {

		private String accept = null;

		public HeaderInterceptor(final String accept) {
			this.accept = accept;
		}

		@Override
		public aa a(s.a_2 chain) throws IOException {
			y original = chain.a();
			// Content-Type is always octet-stream whatever the caller set, and the fixed
			// User-Agent reads as a desktop browser.
			y request = original.e()
					.a("Accept", accept)
					.a("Content-Type", "application/octet-stream")
					.a("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36")
					.a();
			return chain.a(request);
		}
	}
}
