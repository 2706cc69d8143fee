package deviceid.security.sdk.core.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import renromex.lrptl.rtle.rdRe.lookup.IdentifierFetcher;

@RunWith(RobolectricTestRunner.class)
public class IdProviderFactoryTest {

    /**
     * The id lookup goes through the factory by Build.BRAND: the brand names it compares with are hidden
     * (they decode to nothing here), so no brand gets a provider and the lookup ends with no id; the
     * lookup refuses the main thread.
     */
    @Test
    public void brandLookupEndsWithoutIdAndRefusesTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setBrand("HUAWEI");
        assertNull(IdProviderFactory.getProvider(app));
        assertThrows(IllegalStateException.class, () -> IdentifierFetcher.getIdentifier(app));

        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            assertNull(worker.submit(() -> IdentifierFetcher.getIdentifier(app)).get());
        } finally {
            worker.shutdown();
        }
    }

    /** A bound vendor id service answers through the id service proxy; none installed gives no id. */
    @Test
    public void boundServiceProviderReadsTheIdTheServiceAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Binder vendorService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("vendor-id-" + code);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), vendorService);

        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<String> id = worker.submit(() -> new BoundServiceIdProvider().resolveId(app));
            while (!id.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("vendor-id-1", id.get());


            shadowOf(app).declareComponentUnbindable(new ComponentName("", ""));
            assertNull(worker.submit(() -> new BoundServiceIdProvider().resolveId(app)).get());
        } finally {
            worker.shutdown();
        }
    }
}
