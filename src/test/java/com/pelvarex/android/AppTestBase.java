package com.pelvarex.android;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvarex.host.AppHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Runs the app through the host's part against the stub server, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppHost host;

    @BeforeClass
    public static void startStub() throws Exception {
        AppHost.startStub();
    }

    @After
    public void closeApp() {
        if (host != null)
            host.close();
    }

    /** Launches the app and signs in with the user's code; the main screen shows. */
    protected MainActivity signIn(String code) {
        host = new AppHost();
        host.launch();
        host.signIn(code);
        host.await(() -> host.top() instanceof MainActivity);
        return (MainActivity) host.top();
    }

    protected static RecyclerView playlistGrid(AddActivity add, int tab) {
        Fragment fragment = add.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.playlistList);
    }

    protected static String snackbarText(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** A request to the app's guest server; the answer's status, a space, then its body. */
    protected String guest(String method, String path, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.app.playerService.appServer.getPort() + path));
        if (form != null)
            request.header("Content-Type", "application/x-www-form-urlencoded");
        request.method(method, form == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(form));
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        return response.statusCode() + " " + response.body();
    }
}
