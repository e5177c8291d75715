package com.zenralix.youtunes.network2;

import d.v;

import f.a.a.e_2;
import f.l;

import com.zenralix.youtunes.datasource.security.CaTrustProvider;
import com.zenralix.youtunes.network2.converter.KeyedConverterFactory;
import com.zenralix.youtunes.network2.service.ControlService;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

/**
 * Holds one lazily built ControlService shared by all callers, with its own base URL and converter
 * values.
 */
public class ControlServiceClient {

	private static ControlService service;

	public static ControlService getService() {
		// Checked once outside and once inside the class lock, so only the first callers contend
		// and only one instance is built.
		if (service == null) {
			synchronized (ControlServiceClient.class) {
				if (service == null) {
					service = new l.a_2()
							.a("https://cc.musicvendor.example/")
							.a(e_2.a())
							.a(KeyedConverterFactory.create(5.6481325225E06, 5.6481325225E06))
							.a(createHttpClient())
							.a()
							.a(ControlService.class);
				}
			}
		}
		return service;
	}

	/**
	 * If building the socket factory throws any of the three security exceptions, the trace is
	 * printed and null is returned and passed to the builder above.
	 */
	private static v createHttpClient() {
		v okClient = null;
		try {
			v.a_2 builder = new v.a_2();
			d.b.a_2 loggingInterceptor = new d.b.a_2();
			loggingInterceptor.a(d.b.a_2.a_3.BODY);
			okClient = builder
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
}
