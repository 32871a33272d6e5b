/*
 * The host's part, in place of Android's system on this machine (the app runs under Robolectric):
 * it starts the stub server and points the app's settings at it, opens the manifest's launcher
 * activity, answers the Spotify sign-in with a user's code from the stub data as the sign-in page
 * would, creates the activities and the service that the app starts, finishes and stops them, and
 * keeps the main looper running. The start command runs AppHost.Run; tests drive the app through
 * an AppHost too.
 */
package com.pelvarex.host;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.pelvarex.android.JukeboxApplication;
import com.pelvarex.android.R;
import com.pelvarex.android.SpotifyAuthManager;
import com.pelvarex.stub.StubServer;
import com.spotify.sdk.android.authentication.AuthenticationClient;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    private static StubServer stub;

    public final JukeboxApplication app;
    /** The open screens, the shown one first. */
    public final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Activities started for something outside the app, such as the share chooser. */
    public final List<Intent> outsideIntents = new ArrayList<>();
    private ServiceController<? extends Service> service;
    private Intent signInRequest;
    private int startId = 0;

    /**
     * Starts the stub server once in this JVM and points the app's two settings at it. It must
     * run before the app is created.
     */
    public static StubServer startStub() throws IOException {
        if (stub == null) {
            stub = StubServer.start(0);
            System.setProperty("queue.backend.url", stub.getUrl() + "/");
            System.setProperty("spotify.api.url", stub.getUrl() + "/v1");
        }
        return stub;
    }

    /**
     * Takes the app as Robolectric created it. Like a new process, it holds none of the static
     * state of an earlier app: sign-in manager, snackbar queue, click debouncing.
     */
    public AppHost() {
        app = (JukeboxApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SpotifyAuthManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppHost.class.getClassLoader(), "android.support.design.widget.SnackbarManager"), "snackbarManager", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        app.spotifyAuth = SpotifyAuthManager.getInstance(PreferenceManager.getDefaultSharedPreferences(app));
    }

    /**
     * Opens the manifest's launcher activity.
     */
    public Activity launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return top();
    }

    /**
     * Presses the sign-in button and answers as Spotify's sign-in page would: with the code, or
     * cancelled when the code is null.
     */
    public void signIn(String code) {
        top().findViewById(R.id.login).performClick();
        step();
        Intent answer = new Intent();
        if (code != null)
            answer.putExtra(AuthenticationClient.EXTRA_CODE, code);
        shadowOf(top()).receiveResult(signInRequest, code != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        signInRequest = null;
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    /**
     * Runs what is due on the main looper, then does what the app asked of the system since.
     */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null && service != null) {
            service.destroy();
            service = null;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null)
                service = Robolectric.buildService(componentClass(intent, Service.class), intent).create();
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName()))
                open(intent);
            else if (AuthenticationClient.ACTION_LOGIN.equals(intent.getAction()))
                signInRequest = intent;
            else
                outsideIntents.add(intent);
        }

        ActivityController<? extends Activity> shown = screens.peek();
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> screen = it.next();
            if (screen.get().isFinishing()) {
                if (screen == shown)
                    screen.pause().stop();
                screen.destroy();
                it.remove();
            }
        }
        if (shown != null && !screens.isEmpty() && screens.peek() != shown)
            screens.peek().restart().resume();
    }

    /**
     * Steps, with the clock moving as real time does, until the condition holds.
     */
    public void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            step();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("The app did not get there in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Finishes every screen and stops the service, as the system does when the app's task ends.
     */
    public void close() {
        for (ActivityController<? extends Activity> screen : screens)
            screen.get().finish();
        step();
        if (service != null)
            service.destroy();
        service = null;
    }

    private void open(Intent intent) {
        if (!screens.isEmpty())
            screens.peek().pause().stop();
        screens.push(Robolectric.buildActivity(componentClass(intent, Activity.class), intent).setup());
    }

    private <T> Class<? extends T> componentClass(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The start command: the app lives, signed in with the given code (default code-ana), until
     * it is stopped or the given seconds have passed.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        public static void main(String[] args) {
            System.setProperty("host.code", args.length > 0 ? args[0] : "code-ana");
            System.setProperty("host.seconds", args.length > 1 ? args[1] : "0");
            Result result = new JUnitCore().run(Run.class);
            for (Failure failure : result.getFailures())
                System.err.println(failure.getTrace());
            System.exit(result.wasSuccessful() ? 0 : 1);
        }

        @BeforeClass
        public static void startStubServer() throws IOException {
            System.out.println("Stub server: " + startStub().getUrl());
        }

        @Test
        public void run() throws InterruptedException {
            AppHost host = new AppHost();
            long seconds = Long.parseLong(System.getProperty("host.seconds", "0"));
            long end = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : Long.MAX_VALUE;
            Activity shown = host.launch();
            System.out.println("Screen: " + shown.getClass().getSimpleName());
            host.signIn(System.getProperty("host.code"));

            boolean serverShown = false;
            long last = System.currentTimeMillis();
            while (System.currentTimeMillis() < end) {
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                last = now;
                host.step();
                if (host.top() != shown) {
                    shown = host.top();
                    System.out.println("Screen: " + (shown != null ? shown.getClass().getSimpleName() : "none"));
                }
                if (!serverShown && host.app.isServerReady()) {
                    serverShown = true;
                    System.out.println("Guest server: http://127.0.0.1:" + host.app.playerService.appServer.getPort() + "/");
                }
                Thread.sleep(50);
            }
            host.close();
        }
    }
}
