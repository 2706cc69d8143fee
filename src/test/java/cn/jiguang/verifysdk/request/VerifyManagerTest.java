package cn.jiguang.verifysdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VerifyManagerTest {

    /**
     * Number verification with credentials: refused before init; after init the request runs on its own
     * thread to a failure answer (its server address and checks are hidden), never to the success code 3000.
     */
    @Test
    public void requestTokenRefusedBeforeInitAndFailsAfter() throws Exception {
        VerifyManager manager = new VerifyManager();
        AtomicInteger code = new AtomicInteger();
        manager.requestToken(RuntimeEnvironment.getApplication(), "13800000000", "label", "sign",
                (c, content) -> code.set(c));
        assertEquals(3001, code.get());

        manager.init(RuntimeEnvironment.getApplication());
        CountDownLatch done = new CountDownLatch(1);
        code.set(0);
        manager.requestToken(RuntimeEnvironment.getApplication(), "13800000000", "label", "sign",
                (c, content) -> {
                    code.set(c);
                    done.countDown();
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNotEquals(0, code.get());
        assertNotEquals(3000, code.get());
    }
}
