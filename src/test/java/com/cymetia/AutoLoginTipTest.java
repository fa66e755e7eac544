/*
 * Checks which name AutoLoginTip.show puts in the banner greeting, and provides bannerText, which
 * the plug-in tests reuse to read that banner.
 */
package com.cymetia;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTipTest {

    /** The latest banner's texts: 0 is the greeting, 1 is "切换账号". */
    public static TextView bannerText(int index) {
        // Reads the dialog shown last, so the banner must already be up; with no dialog shown,
        // getLatestDialog gives null and this line throws.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Expects the banner's root view to be the content frame's first child, with its texts as
        // that root's direct children.
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void greetsUserIdThenNicknameThenDefaultWord() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument wins when set; when it is null or empty the second is used, and with
        // neither the fixed default word.
        AutoLoginTip.show(activity, "Nick", "u1001");
        assertEquals("欢迎回来：u1001", bannerText(0).getText().toString());
        AutoLoginTip.show(activity, "Nick", null);
        assertEquals("欢迎回来：Nick", bannerText(0).getText().toString());
        AutoLoginTip.show(activity, null, "");
        assertEquals("欢迎回来：玩家", bannerText(0).getText().toString());
    }
}
