package dornera.com.cloudcontrol;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import dornera.com.cloudcontrol.api.ApiConfig;
import stubserver.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in platform server with its seed and points the app at it. */
public abstract class ServerTestSupport {

    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start(0, PlatformServer.DEFAULT_SEED);
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: replies come back on it from the network threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
