package com.pelvarex.android;

import com.pelvarex.host.AppHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppHost host;

    @BeforeClass
    public static void startStub() throws Exception {
        AppHost.startStub();
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void signInReachesTheMainScreen() {
        host = new AppHost();
        assertTrue(host.launch() instanceof LoginActivity);
        host.signIn("code-ana");
        host.await(() -> host.top() instanceof MainActivity);
        assertEquals("ana", host.app.spotifyAuth.getUser().id);
    }
}
