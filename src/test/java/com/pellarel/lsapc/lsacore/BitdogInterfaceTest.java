/*
 * Tests of how BitdogInterface.exec behaves. One checks that an unhandled command number fails
 * with a nonzero result but still echoes its command. The other checks that mode 1 accepts at once
 * and posts its LoginHistoryEvent reply later, while mode 2 returns its answer directly in the
 * Result.
 */
package com.pellarel.lsapc.lsacore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fenlenia.lsplat.work.mode.event.LoginHistoryEvent;
import com.pellarel.lsapc.lsacore.mode.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.AppTestCase;

/** The command bus's rules that every job rests on. */
public class BitdogInterfaceTest extends AppTestCase {

    /**
     * Filled by the EventBus subscriber below while this test object is registered.
     */
    private final List<Object> replies = new ArrayList<>();

    @Subscribe
    public void reply(LoginHistoryEvent event) {
        replies.add(event);
    }

    @Test
    public void commandNoWorkerOwns_failsWithoutCrash() {
        // This command number is expected to be handled by no worker.
        Result result = BitdogInterface.getInstance().exec(9999, "", 1);
        assertNotEquals(0, result.getExecResult());
        assertEquals(9999, result.getCmd());
    }

    @Test
    public void mode1_acceptsAtOnce_andTheReplyArrivesLater_mode2_answersInTheCallersThread() throws Exception {
        // Registering lets reply collect the event from the mode 1 command. The finally block
        // unregisters it even if an assertion fails.
        EventBus.getDefault().register(this);
        try {
            BitdogInterface bus = BitdogInterface.getInstance();
            // Mode 1 reports 0 at once; the event only reaches the list after settle.
            assertEquals(0, bus.exec(2028, "", 1).getExecResult());
            settle();
            assertEquals(1, replies.size());

            // 2065 is answered in the caller's thread: the saved LAN login written just before by 2064
            bus.exec(2064, "{\"device_id\":\"1001000000001\",\"account\":\"user7\",\"password\":\"pw1\"}", 2);
            // The mode 2 lookup returns the account stored by the 2064 call above, so the two
            // calls must run in this order.
            Result saved = bus.exec(2065, "{\"device_id\":\"1001000000001\"}", 2);
            assertEquals(0, saved.getExecResult());
            assertEquals("user7", saved.getObj());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
