package com.zenralix.youtunes.network2;

import d.v;

import f.a.a.e_2;
import f.l;

import com.zenralix.youtunes.network2.converter.SuggestConverterFactory;
import com.zenralix.youtunes.network2.service.SuggestService;

import java.util.concurrent.TimeUnit;

/**
 * One lazily built SuggestService. It uses plain http, no custom socket factory and shorter
 * timeouts (10 and 30 seconds) than the other clients.
 */
public class SuggestServiceClient {

	private static SuggestService suggestService;

	public static SuggestService getService() {
		if (suggestService == null) {
			synchronized (SuggestServiceClient.class) {
				if (suggestService == null) {
					suggestService = new l.a_2()
							.a("http://suggestqueries.google.com/")
							.a(e_2.a())
							.a(SuggestConverterFactory.create())
							.a(createHttpClient())
							.a()
							.a(SuggestService.class);
				}
			}
		}
		return suggestService;
	}

	/**
	 * No socket factory is set here, so none of the security exceptions can occur and there is no
	 * null-returning path.
	 */
	private static v createHttpClient() {
		v okClient = null;
		v.a_2 builder = new v.a_2();
		d.b.a_2 loggingInterceptor = new d.b.a_2();
		loggingInterceptor.a(d.b.a_2.a_3.BODY);
		okClient = builder
				.a(true)
				.a(10L, TimeUnit.SECONDS)
				.b(30L, TimeUnit.SECONDS)
				.c(30L, TimeUnit.SECONDS)
				.a();
		return okClient;
	}
}
