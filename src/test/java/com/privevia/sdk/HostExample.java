/*
 * Runs the plug-in end to end on a Robolectric Activity in the order a host calls it: init, login,
 * pay, role report, logout and exit. It asserts nothing; each result is printed, and the host's
 * and CymeTia's log lines reach stdout through ShadowLog.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.cymetia.AutoLoginTipTest.bannerText;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host aggregator's part, and no more: loads PriveViaPlugin on an Activity and calls it as
 * the host would. The host and CymeTia stand-ins log what they are told; all of it is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Set before any plug-in call so that every log line made afterwards is echoed.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriveViaPlugin plugin = new PriveViaPlugin();

        plugin.initActivity(activity);
        plugin.login(activity);
        // Runs only the main-looper tasks due now, so the banner can be read before the login
        // settles.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("banner shown: " + bannerText(0).getText() + " | " + bannerText(1).getText());
        // Advances the looper clock three seconds, the delay after which the tests expect login to
        // succeed, so the next lines print a logged-in state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("isLogined = " + plugin.isLogined() + ", getLoginData = " + plugin.getLoginData());
        System.out.println("getLoginExt = " + plugin.getLoginExt());

        // The amount must be a whole-number string; the tests show it reaches CymeTia multiplied
        // by 100, in fen.
        plugin.pay(new JSONObject().put("amount", "6").put("product_id", "gem_60").put("product_name", "60 gems")
                .put("server_id", "1").put("server_name", "S1").put("role_id", "r1001").put("role_name", "Hero")
                .put("extend", "order-0001"));

        // Fields left out, such as power and vip, are sent as defaults, and type upgrade becomes
        // the levelUp event.
        Map<String, Object> role = new HashMap<>();
        role.put("type", "upgrade");
        role.put("role_id", "r1001");
        role.put("role_name", "Hero");
        role.put("level", 12);
        role.put("server_id", "1");
        role.put("server_name", "S1");
        role.put("gender", "female");
        plugin.uploadRole(role);

        // After a settled login this reports code 7 to the host; onExit then calls its listener at
        // once.
        plugin.logout();
        System.out.println("isLogined after logout = " + plugin.isLogined());
        plugin.onExit(() -> System.out.println("exit confirmed"));
    }
}
