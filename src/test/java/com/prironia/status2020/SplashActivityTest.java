/*
 * Checks that the splash screen fetches the ad ids, keeps the banner id in a static field and both
 * ids in the video_details preferences, and registers the push user id together with the device's
 * Android id. The expected ad ids are read from the seed resource rather than written into the
 * test.
 */
package com.prironia.status2020;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class SplashActivityTest extends ScreenTestCase {

    @Test
    public void splashKeepsAdIdsAndRegistersPushIdWithDeviceId() throws Exception {
        JsonObject ads = new JsonParser().parse(new InputStreamReader(
                getClass().getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("ads");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1d2e4b6a70");
        // The preferences are cleared and the static banner id emptied, so values left by an
        // earlier test cannot satisfy the checks.
        app.getSharedPreferences("video_details", Context.MODE_PRIVATE).edit().clear().commit();
        SplashActivity.mBannerId = "";
        String[] pushId = new String[1];
        // Captures the push user id that the push SDK hands out, to compare it with what the app
        // registered.
        OneSignal.idsAvailable((userId, registrationId) -> pushId[0] = userId);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Robolectric.buildActivity(SplashActivity.class).setup();

        // Waits for both the single registration and the banner id, since their answers arrive on
        // network threads.
        waitFor(() -> mBackend.getRegistrations().size() == 1 && !SplashActivity.mBannerId.isEmpty());
        assertArrayEquals(new String[]{pushId[0], "5f3a9c1d2e4b6a70"}, mBackend.getRegistrations().get(0));
        String banner = ads.get("banner_id").getAsString();
        assertEquals(banner, SplashActivity.mBannerId);
        assertEquals(banner, app.getSharedPreferences("video_details", Context.MODE_PRIVATE).getString("banner", null));
        assertEquals(ads.get("interstitial_id").getAsString(),
                app.getSharedPreferences("video_details", Context.MODE_PRIVATE).getString("interstitial", null));
    }
}
