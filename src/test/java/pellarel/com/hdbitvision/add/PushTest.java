/*
 * Tests the alarm-push switch on the personal page. The test reads the account's user_id from the
 * cloud, logs in and checks the switch against the JPush state. A second tap within 2 s is undone,
 * and a new start shows the bound tag as on. Once the window has passed, a tap turns push off, and
 * a tag query leaves the switch off.
 */
package pellarel.com.hdbitvision.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.third.jpush.JPushAction;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.widget.switchbutton.SwitchButton;

/** Alarm push on and off from the personal centre, through JPush. */
public class PushTest extends AppTestCase {

    @Test
    public void pushSwitch_bindsTheUsersTagThenCleansIt_aQuickSecondTapIsUndone() throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount("push1@example.com", "Push1234");
        String userId = cloudCall("/account/login", new JSONObject().put("account", "push1@example.com")
                .put("password", "Push1234"), null).getJSONObject("data").getString("user_id");
        loginAndKeep("push1@example.com", "Push1234");
        SwitchButton push = pushSwitchAfterAStart();
        // Starts from off whatever the earlier state, so the first tap below turns push on.
        if (push.isChecked()) {
            push.setChecked(false);
        }

        push.performClick();
        push.performClick();
        settle();
        assertTrue("a second tap within 2 s is undone", push.isChecked());
        assertEquals(push.getContext().getString(R.string.no_fast_click), ShadowToast.getTextOfLatestToast());
        assertTrue(JPushAction.isOpen());
        // after a new start the page asks the push client (2006): the account's tag is bound
        push = pushSwitchAfterAStart();
        assertTrue(push.isChecked());

        // Moves the main looper's clock 3 s forward, past the 2 s window, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        push.performClick();
        settle();
        assertFalse(push.isChecked());
        assertTrue(JPushAction.isClose());
        // Queries the user-id tag with the page's own query sequence, so the answer reaches this
        // switch.
        JPushInterface.checkTagBindState(RuntimeEnvironment.getApplication(), JPushAction.QUERY_TAG_SEQUENCE, userId);
        settle();
        assertFalse("the tag is gone", push.isChecked());
    }

    /**
     * Each call launches a new LoadingActivity and follows it to the personal page, so the switch
     * shows state read at that start.
     */
    private SwitchButton pushSwitchAfterAStart() {
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        return main.findViewById(R.id.message_switch);
    }
}
