/*
 * Drives PriveViaPlugin on a Robolectric Activity and judges it by two log tags: "ShjuheHost",
 * where the host side records each callback with its code, and "CymeTia", where the SDK records
 * each order and role report. Login steps that wait are advanced with the main looper's clock.
 * Because the state sits in singletons, tests depend on the logout run after each one.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.os.Looper;

import com.cymetia.CymeTia;
import com.cymetia.CymeTiaCallback;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.cymetia.AutoLoginTipTest.bannerText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PriveViaPluginTest {

    private Activity activity;
    private PriveViaPlugin plugin;

    /**
     * The first test relies on the onChannelInit line logged during this setup.
     */
    @Before
    public void initPlugin() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new PriveViaPlugin();
        plugin.initActivity(activity);
    }

    /** CymeTia is one instance for all tests, so each test leaves nobody logged in. */
    @After
    public void logOut() {
        CymeTia.getInstance().logout();
    }

    /**
     * Messages come back oldest first; ShadowLog.clear empties them mid-test.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Matches by prefix because each host line ends with a data object that varies.
     */
    private static boolean hostGot(String prefix) {
        return logs("ShjuheHost").stream().anyMatch(msg -> msg.startsWith(prefix));
    }

    /**
     * Null when nothing was logged under CymeTia, which shows a call stopped before reaching the
     * SDK.
     */
    private static String lastCymeTiaLog() {
        List<String> cymeTia = logs("CymeTia");
        return cymeTia.isEmpty() ? null : cymeTia.get(cymeTia.size() - 1);
    }

    @Test
    public void initReportsChannelInitAndLoginBeforeInitFailsAtOnce() {
        // The host gets false, the value CymeTia's start passes to onProtocolEnd.
        assertTrue(hostGot("onChannelInit(false)"));

        // A plug-in that never had initActivity fails login with code 2 synchronously, and idling
        // afterwards shows no banner was queued.
        new PriveViaPlugin().login(activity);
        assertTrue(hostGot("onChannelLogined(2, "));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginShowsAccountOnBannerAndSucceedsAfterThreeSeconds() throws Exception {
        plugin.login(activity);
        // At 2999 ms the banner is up but no result has arrived; the next millisecond crosses the
        // three-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        String greeting = bannerText(0).getText().toString();
        assertFalse(hostGot("onChannelLogined("));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(hostGot("onChannelLogined(1, "));
        assertTrue(plugin.isLogined());
        String uid = CymeTia.getInstance().getAccountId();
        // The account id exists in CymeTia only after confirmation, so the greeting read earlier
        // is compared here.
        assertEquals("欢迎回来：" + uid, greeting);
        assertEquals(uid, plugin.getLoginData().getString("uid"));
        assertEquals(CymeTia.getInstance().getSubToken(), plugin.getLoginData().getString("token"));
    }

    @Test
    public void switchAccountOnBannerCancelsLogin() {
        plugin.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the second text cancels with code 2 at once, and the pending timer must not
        // confirm the login later.
        bannerText(1).performClick();
        assertTrue(hostGot("onChannelLogined(2, "));
        assertFalse(plugin.isLogined());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(hostGot("onChannelLogined(1, "));
        assertFalse(plugin.isLogined());
    }

    @Test
    public void payOrdersInCentsAndMapsEachAnswer() throws Exception {
        JSONObject order = new JSONObject().put("amount", "6").put("product_id", "gem_60")
                .put("product_name", "60 gems").put("server_id", "1").put("server_name", "S1")
                .put("role_id", "r1001").put("role_name", "Hero").put("extend", "order-0001");
        plugin.pay(order);
        // An amount of 6 appears as price=600, the fen value.
        assertTrue(lastCymeTiaLog().contains(" price=600 "));
        // CymeTia answers every order with its code 1, which reaches the host as 2.
        assertTrue(hostGot("onChannelPay(2, "));

        // Reads CymeTia's private callback to send answers CymeTia never gives itself: its 0 maps
        // to host 1, its 2 to host 3.
        Field field = CymeTia.class.getDeclaredField("callback");
        field.setAccessible(true);
        CymeTiaCallback callback = (CymeTiaCallback) field.get(CymeTia.getInstance());
        callback.onPayFinished(0, "paid", null);
        assertTrue(hostGot("onChannelPay(1, "));
        callback.onPayFinished(2, "cancelled", null);
        assertTrue(hostGot("onChannelPay(3, "));

        // Clearing first lets the null check prove a decimal amount throws before createRecharge;
        // put changes the shared order object too.
        ShadowLog.clear();
        assertThrows(NumberFormatException.class, () -> plugin.pay(order.put("amount", "6.00")));
        assertNull(lastCymeTiaLog());
    }

    @Test
    public void uploadRoleMapsTypeFieldsDefaultsAndGender() {
        Map<String, Object> role = new HashMap<>();
        role.put("type", "upgrade");
        role.put("role_id", "r1001");
        role.put("role_name", "Hero");
        role.put("level", 12);
        role.put("server_id", "1");
        role.put("server_name", "S1");
        role.put("power", "3400");
        role.put("vip", "2");
        role.put("profession", "mage");
        role.put("partyname", "Dawn");
        role.put("balancenum", "90");
        role.put("gender", "MALE");
        plugin.uploadRole(role);
        // MALE matches regardless of case, and upgrade becomes levelUp.
        assertEquals("onUpRole event=levelUp role=r1001 Hero level=12 server=1 S1 power=3400 vip=2"
                + " profession=mage party=Dawn balance=90 gender=male", lastCymeTiaLog());

        Map<String, Object> bare = new HashMap<>();
        bare.put("type", "create");
        bare.put("gender", "2");
        plugin.uploadRole(bare);
        // Missing fields default to 0, except profession and partyname, which default to empty;
        // gender "2" gives female.
        assertEquals("onUpRole event=create role=0 0 level=0 server=0 0 power=0 vip=0"
                + " profession= party= balance=0 gender=female", lastCymeTiaLog());

        bare.put("gender", "m");
        plugin.uploadRole(bare);
        // A gender that matches no recognised value gives unknown.
        assertTrue(lastCymeTiaLog().endsWith(" gender=unknown"));

        ShadowLog.clear();
        bare.put("type", "levelup");
        plugin.uploadRole(bare);
        // An unrecognised type, here lower-case levelup, sends nothing to CymeTia.
        assertNull(lastCymeTiaLog());
    }

    @Test
    public void logoutReportsSevenAfterLoginAndEightWithNobody() {
        plugin.login(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        plugin.logout();
        // CymeTia's logout code 0 reaches the container as 7 and its code 1 as 8; the login data
        // is emptied.
        assertTrue(hostGot("onResult(7, "));
        assertFalse(plugin.isLogined());
        assertEquals(0, plugin.getLoginData().length());

        plugin.logout();
        assertTrue(hostGot("onResult(8, "));
    }

    @Test
    public void exitConfirmsAtOnce() {
        boolean[] confirmed = {false};
        plugin.onExit(() -> confirmed[0] = true);
        // The listener runs before onExit returns.
        assertTrue(confirmed[0]);
    }

    @Test
    public void loginAndPayExtrasCarryConfiguredSdkVersion() {
        // Both extras carry the same channel_sdk_version, so this test breaks if the configured
        // value changes.
        assertEquals("2.3.1", plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals("2.3.1", plugin.getPayExt().get("channel_sdk_version"));
    }
}
