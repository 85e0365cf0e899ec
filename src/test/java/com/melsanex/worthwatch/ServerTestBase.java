package com.melsanex.worthwatch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoserver.VideoServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Protected because tests that restart the server reassign it. stopServer stops whichever
     * instance is current.
     */
    protected VideoServer server;

    @Before
    public void startServer() throws Exception {
        server = new VideoServer().start();
    }

    @After
    public void stopServer() {
        shadowOf(getMainLooper()).idle(); // ButterKnife's static debounce flag comes back on a posted task
        server.stop();
    }
}
