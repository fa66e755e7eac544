package com.privevia.sdk;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PriveViaPluginTest {

    @Test
    public void loginEndsInChannelLoginSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriveViaPlugin plugin = new PriveViaPlugin();
        plugin.initActivity(activity);
        plugin.login(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(plugin.isLogined());
        assertTrue(ShadowLog.getLogsForTag("ShjuheHost").stream()
                .anyMatch(log -> log.msg.startsWith("onChannelLogined(1, ")));
    }
}
