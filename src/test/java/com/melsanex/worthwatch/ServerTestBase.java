package com.melsanex.worthwatch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoserver.VideoServer;

/** Runs each test against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected VideoServer server;

    @Before
    public void startServer() throws Exception {
        server = new VideoServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
