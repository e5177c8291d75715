/*
 * Resolves the URL of a named API from a signed list of API groups that the server provides, and
 * keeps the raw server response for twelve hours so later lookups can skip the network.
 * getApiUrlByName2 builds an Rx chain: it parses the cached response bytes or fetches a fresh
 * GetApisResponse with a request built from client and device info. It then checks the status,
 * verifies the group list bytes against the public key of a bundled certificate, parses them and
 * searches the first group for the name. Every failure reaches the subscriber as an ApiException
 * with a numeric code, and the cache lookup runs on one single-thread scheduler.
 */
package com.zenralix.youtunes.datasource;

import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.ClientInfo;
import com.zenralix.youtunes.datasource.model.ControlCenter;
import com.zenralix.youtunes.datasource.model.DeviceInfo;
import com.zenralix.youtunes.network2.ControlServiceClient;
import com.zenralix.youtunes.utility.CacheManager2;
import com.zenralix.youtunes.utility.UIHelper;

import rx.Scheduler;
import rx.functions.Func1;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ControlCenterSource {

    /**
     * Backed by a single thread, so the subscription work of concurrent getApiUrlByName2 chains,
     * including the cache lookup, runs one at a time.
     */
    private static Scheduler scheduler = rx.schedulers.Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Age limit for a stored control center response, measured from its recorded update time: 12 h
     * is 43,200,000 ms.
     */
    public static final long cacheTtlMillis = TimeUnit.HOURS.toMillis(12);

    /**
     * Resolves apiName first and then passes the URL to f, whose Observable becomes the result; if
     * the lookup fails, f is never called and the ApiException goes straight to the subscriber.
     */
    public static <T> rx.Observable<T> mapApiUrl(final String apiName, Func1<String, rx.Observable<T>> f) {
        return getApiUrlByName2(apiName).flatMap(f);
    }

    public static rx.Observable<String> getApiUrlByName2(final String apiName) {
        // Created per call and shared by the steps of this one chain. It is set when the response
        // came from the cache, so the later step does not write it back and the log reports where
        // it came from.
        final AtomicBoolean cached = new AtomicBoolean(false);
        // The key is emitted as a value so the cache check runs inside flatMap at subscription
        // time, on the scheduler, and not when this method is called.
        return rx.Observable.just("control_center_response")
                .flatMap(new Func1<String, rx.Observable<ControlCenter.GetApisResponse>>() {

                    @Override
                    public rx.Observable<ControlCenter.GetApisResponse> call(String key) {
                        CacheManager2 cacheManager = CacheManager2.getInstance();
                        long updateTime = cacheManager.getUpdateTime(key);
                        // The cache is usable only if an update time was recorded (positive) and
                        // is younger than the TTL; for example, data stored 13 h ago is 46,800,000
                        // ms old, which exceeds 43,200,000, so the server is asked again.
                        boolean cacheValid = updateTime > 0 && System.currentTimeMillis() - updateTime < cacheTtlMillis;
                        ControlCenter.GetApisResponse response = null;
                        if (cacheValid) {
                            // A parse failure leaves response null, so the code below falls back
                            // to a network fetch instead of failing the chain.
                            try {
                                response = ControlCenter.GetApisResponse.parseFrom(cacheManager.getData(key));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        rx.Observable<ControlCenter.GetApisResponse> observable;
                        if (response != null) {
                            cached.set(true);
                            observable = rx.Observable.just(response);
                        } else {
                            // On a cache miss the request carries client and device descriptions
                            // built fresh for this call.
                            ControlCenter.GetApisRequest request = buildGetApisRequest();
                            observable = ControlServiceClient.getService().getApis(request);
                        }
                        return observable;
                    }
                })
                .map(new Func1<ControlCenter.GetApisResponse, ControlCenter.ApiGroup>() {
                    @Override
                    public ControlCenter.ApiGroup call(ControlCenter.GetApisResponse response) {
                        // Status 1 is the only accepted value; any other status fails with code 1
                        // before the signature check, so such a response is never cached.
                        if (response.getStatus() != 1) {
                            throw new ApiException("server status code:" + response.getStatus(), 1);
                        }
                        // Throws ApiException with code 3 (bad signature), 2 (unparsable bytes) or
                        // 0 (anything else), and each of these ends the chain with onError.
                        ControlCenter.ApiGroupList apiGroupList = verifyAndParseApiGroups(response);

                        if (apiGroupList == null || apiGroupList.getGroupsCount() <= 0) {
                            throw new ApiException("api group not found", 4);
                        }

                        // Only a network response that passed the status, signature and non-empty
                        // checks is stored. The key must match the one emitted at the top of the
                        // chain, or later lookups never find it.
                        if (!cached.get()) {
                            CacheManager2.getInstance().putData("control_center_response", response.toByteArray());
                        }
                        // Only the first group is searched; any further groups in the list are
                        // ignored.
                        return apiGroupList.getGroups(0);
                    }
                })
                .map(new Func1<ControlCenter.ApiGroup, String>() {
                    @Override
                    public String call(ControlCenter.ApiGroup apiGroup) {
                        // The first api whose name equals apiName wins; TextUtils.equals also
                        // treats two nulls as equal.
                        for (ControlCenter.Api api : apiGroup.getApisList()) {
                            if (TextUtils.equals(apiName, api.getName())) {
                                Log.i("debug","getApiUrlByName()-->url:" + api.getUrl() + " cached:" + cached.get() + "  "+UIHelper.getCurrentThreadInfo());
                                return api.getUrl();
                            }
                        }

                        // A name missing from the first group fails with code 5, even when the
                        // response itself was valid.
                        throw new ApiException("apiName:" + apiName + " not found in ApiGroup", 5);
                    }
                })
                .subscribeOn(scheduler);
    }

    /**
     * Rebuilds an RSA public key from the X.509 encoding of key and checks sign as a SHA1withRSA
     * signature over src. A mismatch returns false, while a key that is not RSA throws.
     */
    public static boolean verifySignature(byte[] src, PublicKey key, byte[] sign) throws Exception {
        X509EncodedKeySpec ks = new X509EncodedKeySpec(key.getEncoded());
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey pk = kf.generatePublic(ks);
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initVerify(pk);
        s.update(src);
        return s.verify(sign);
    }

    /**
     * The finally block closes the stream whether or not parsing succeeds, so the asset handle
     * opened by the caller is released in both cases.
     */
    public static X509Certificate parseCertificate(InputStream inputStream)
            throws IOException, GeneralSecurityException {
        try {
            return (X509Certificate) CertificateFactory.getInstance(
                    "X.509").generateCertificate(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * The signature is checked over the group list bytes exactly as received, before parsing, so
     * the bytes that get decoded are the same bytes that were signed.
     */
    public static ControlCenter.ApiGroupList verifyAndParseApiGroups(ControlCenter.GetApisResponse response) throws ApiException {
        try {
            // The key comes from the bundled youtunes.pem asset, which is opened and parsed again
            // on every call.
            X509Certificate certificate = parseCertificate(MusicApp.getInstance().getAssets().open("youtunes.pem"));
            byte[] apiGroupListBytes = response.getApiGroupListBytes().toByteArray();
            if (verifySignature(apiGroupListBytes, certificate.getPublicKey(), response.getSign().toByteArray())) {
                return ControlCenter.ApiGroupList.parseFrom(apiGroupListBytes);
            } else {
                throw new ApiException("verify server data failed:", 3);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            throw new ApiException("parse proto buffer failed:" + e.getMessage(), 2);
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a missing asset or a certificate or key error, becomes
            // code 0 with the original message appended.
            throw new ApiException("unknown exception:" + e.getMessage(), 0);
        }
    }

    /**
     * Copies each field of the DeviceInfo snapshot into the control center proto, one for one.
     */
    public static ControlCenter.DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = DeviceInfo.get();
        return ControlCenter.DeviceInfo.newBuilder().setAndroidId(deviceInfo.getAndroidId())
                .setConfigLanguage(deviceInfo.getConfigLanguage())
                .setDeviceCountry(deviceInfo.getDeviceCountry())
                .setFingerprint(deviceInfo.getFingerprint())
                .setImei(deviceInfo.getImei())
                .setLocalLanguage(deviceInfo.getLocalLanguage())
                .setMac(deviceInfo.getMac())
                .setModel(deviceInfo.getModel())
                .setNetCarrier(deviceInfo.getNetCarrier())
                .setNetworkCountry(deviceInfo.getNetworkCountry())
                .setNetworkType(deviceInfo.getNetworkType())
                .setProduct(deviceInfo.getProduct())
                .setSdkInt(deviceInfo.getSdkInt())
                .setVendor(deviceInfo.getVendor()).build();
    }

    /**
     * Copies the ClientInfo snapshot's channel, digests, package and version fields into the
     * control center proto.
     */
    public static ControlCenter.ClientInfo buildClientInfo() {
        ClientInfo clientInfo = ClientInfo.get();
        return ControlCenter.ClientInfo.newBuilder()
                .setChannel(clientInfo.getChannel())
                .setFileMD5(clientInfo.getFileMD5())
                .setPkgName(clientInfo.getPkgName())
                .setSignatureMD5(clientInfo.getSignatureMD5())
                .setVersionCode(clientInfo.getVersionCode())
                .setVersionName(clientInfo.getVersionName()).build();
    }

    /**
     * Request used only on a cache miss in getApiUrlByName2.
     */
    public static ControlCenter.GetApisRequest buildGetApisRequest() {
        return ControlCenter.GetApisRequest.newBuilder().setClientInfo(buildClientInfo()).
                setDeviceInfo(buildDeviceInfo()).build();
    }
}
