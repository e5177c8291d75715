package com.zenralix.youtunes.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.ByteString;
import com.zenralix.youtunes.datasource.model.ControlCenter;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.policy.PolicyManager;
import com.zenralix.youtunes.utility.CacheManager2;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class RemoteConfigTest extends AppTest {

    private static final String KEY = "control_center_response";

    private static String apiUrl(String name) {
        return ControlCenterSource.getApiUrlByName2(name).toBlocking().single();
    }

    private static String refusal(String name) {
        try {
            apiUrl(name);
        } catch (ApiException e) {
            return e.getMessage();
        }
        throw new AssertionError("accepted");
    }

    private static ControlCenter.GetApisResponse cached() throws Exception {
        return ControlCenter.GetApisResponse.parseFrom(CacheManager2.getInstance().getData(KEY));
    }

    /** Puts the directory in the cache as if it had been stored hours ago. */
    private static void store(ControlCenter.GetApisResponse response, long hoursAgo) throws Exception {
        CacheManager2.getInstance().putData(KEY, response.toByteArray());
        File dir = ReflectionHelpers.getField(CacheManager2.getInstance(), "dir");
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, KEY), "rw")) {
            file.writeLong(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo));
        }
        CacheManager2.getInstance().clear();
    }

    /** The directory with its list changed after it was signed: every API sent elsewhere. */
    private static ControlCenter.GetApisResponse tampered(ControlCenter.GetApisResponse signed) throws Exception {
        ControlCenter.ApiGroupList.Builder list = ControlCenter.ApiGroupList.parseFrom(signed.getApiGroupListBytes()).toBuilder();
        ControlCenter.ApiGroup.Builder group = list.getGroups(0).toBuilder();
        for (int i = 0; i < group.getApisCount(); i++) {
            group.setApis(i, group.getApis(i).toBuilder().setUrl("https://elsewhere.example/" + group.getApis(i).getName()));
        }
        return signed.toBuilder().setApiGroupListBytes(list.setGroups(0, group).build().toByteString()).build();
    }

    private static String tube(String name) {
        return server.settings().get("music.api.url") + name;
    }

    @Test
    public void startFetchesTheSignedApiDirectoryAndTheClientPolicy() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the client policy", () -> PolicyManager.getInstance().getCachedPolicy() != null);
        YTMusic.PolicyResponse policy = PolicyManager.getInstance().getCachedPolicy();
        assertEquals("100000000000001", policy.getFbAppid());
        assertEquals(12, policy.getTtl());
        assertEquals(1, PolicyManager.getInstance().getAdCount());
        assertEquals(2, PolicyManager.getInstance().getShowPosition());
        assertFalse(PolicyManager.getInstance().isPolicyExpired());

        // The directory is kept with its signature and answers from the cache.
        long stored = CacheManager2.getInstance().getUpdateTime(KEY);
        assertEquals(1, cached().getStatus());
        assertEquals(tube("policy"), apiUrl("policy"));
        assertEquals(tube("home"), apiUrl("home"));
        assertEquals(stored, CacheManager2.getInstance().getUpdateTime(KEY));
        assertTrue(refusal("no_such_api").contains("not found"));
    }

    @Test
    public void aTamperedDirectoryOrABadStatusIsRefusedAndAStaleOneIsFetchedAgain() throws Exception {
        assertEquals(tube("home"), apiUrl("home"));
        ControlCenter.GetApisResponse signed = cached();

        store(tampered(signed), 1);
        assertTrue(refusal("home").contains("verify server data failed"));
        store(signed.toBuilder().setStatus(0).build(), 1);
        assertTrue(refusal("home").startsWith("server status code:0"));

        // After 12 hours the cache is not used: the server's directory replaces the bad copy.
        store(tampered(signed), 12);
        assertEquals(tube("home"), apiUrl("home"));
        assertEquals(signed, cached());
        assertTrue(System.currentTimeMillis() - CacheManager2.getInstance().getUpdateTime(KEY) < TimeUnit.MINUTES.toMillis(1));
    }

    @Test
    public void clientPolicyLastsItsTtlAndAFailedUpdateIsRetriedAnHourLater() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the client policy", () -> PolicyManager.getInstance().getCachedPolicy() != null);
        long fetched = ConfigPreferences.getInstance().readLong("latest_update_client_policy_time");

        // Within its 12 hours the policy stays; past them it is fetched again.
        ConfigPreferences.getInstance().putLong2("latest_update_client_policy_time", fetched - TimeUnit.HOURS.toMillis(11));
        assertFalse(PolicyManager.getInstance().isPolicyExpired());
        ConfigPreferences.getInstance().putLong2("latest_update_client_policy_time", fetched - TimeUnit.HOURS.toMillis(13));
        assertTrue(PolicyManager.getInstance().isPolicyExpired());
        PolicyManager.getInstance().scheduleUpdatePolicy();
        waitFor("the policy fetched again", () -> !PolicyManager.getInstance().isPolicyExpired());

        // An update that fails keeps the policy it has and tries again in an hour.
        long kept = ConfigPreferences.getInstance().readLong("latest_update_client_policy_time");
        ControlCenter.GetApisResponse signed = cached();
        store(tampered(signed), 1);
        final Throwable[] failure = new Throwable[1];
        PolicyManager.getInstance().updatePolicy(new PolicyManager.PolicyCallback() {
            @Override
            public void onPolicyLoaded(YTMusic.PolicyResponse result) {
                fail("loaded");
            }

            @Override
            public void onPolicyFailed(Throwable throwable) {
                failure[0] = throwable;
            }
        });
        waitFor("the failure", () -> failure[0] != null);
        assertTrue(failure[0] instanceof ApiException);
        assertEquals("100000000000001", PolicyManager.getInstance().getFbAppid());
        assertEquals(kept, ConfigPreferences.getInstance().readLong("latest_update_client_policy_time"));

        store(signed, 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertEquals(kept, ConfigPreferences.getInstance().readLong("latest_update_client_policy_time"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor("the retry", () -> ConfigPreferences.getInstance().readLong("latest_update_client_policy_time") > kept);
    }
}
