/*
 * Exercises the HTTP helper library against the test server: GET with params, headers, id and tag;
 * multipart upload; JSON POST; HEAD; per-call read timeouts; cancelling by tag; the cookie store
 * behind the session; and the network-type code the app reports. Recorder is the callback every
 * test uses. It keeps the raw Response from parseNetworkResponse, the body or error with its id,
 * and a done flag set in onAfter that await() polls. Tests that need calls to stay in flight call
 * server.hold() and later server.release().
 */
package com.melsanex.worthwatch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alneno.okhttputils.OkHttpUtils;
import com.alneno.okhttputils.callback.StringCallback;
import com.alneno.okhttputils.cookie.store.CookieStore;
import com.alneno.okhttputils.cookie.store.HasCookieStore;
import com.google.gson.Gson;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.player.library.utils.NetUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpLibraryTest extends ServerTestBase {

    /** Records what the library hands a callback, on the main thread. */
    static class Recorder extends StringCallback {
        Response response;
        String body;
        Exception error;
        /**
         * -1 marks that neither onResponse nor onError has run.
         */
        int id = -1;
        boolean done;

        @Override
        public String parseNetworkResponse(Response response, int id) throws Exception {
            this.response = response;
            // Keeps the response before the base class reads the body, so tests can inspect the
            // request and headers afterwards.
            return super.parseNetworkResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
            this.id = id;
        }

        @Override
        public void onResponse(String response, int id) {
            body = response;
            this.id = id;
        }

        @Override
        public void onAfter(int id) {
            // onAfter runs after either outcome, so await() returns on success and on failure
            // alike.
            done = true;
        }

        Recorder await() throws Exception {
            TestSupport.waitUntil(() -> done);
            return this;
        }
    }

    private static void postJson(String url, String json, Recorder recorder) {
        OkHttpUtils.postString().url(url).content(json).mediaType(CommonUrl.JSON).build().execute(recorder);
    }

    @Test
    public void getSendsParamsHeadersIdAndTag() throws Exception {
        Recorder get = new Recorder();
        // The page number is appended to the home URL, and the same constant serves as tag and id
        // so both can be checked below.
        OkHttpUtils.get().url(CommonUrl.Url_HomePage + 2).addParams("order", "new")
                .headers(MyApplication.getMyApplication().getHeaderSeting()).addHeader("cookie", "")
                .tag(CommonUrl.NET_HOME_PAGE_ID).id(CommonUrl.NET_HOME_PAGE_ID).build().execute(get);
        get.await();
        assertEquals(CommonUrl.NET_HOME_PAGE_ID, get.id);
        assertTrue(get.body.contains("草原上的马群"));
        assertEquals("new", get.response.request().url().queryParameter("order"));
        // The version header comes from the application's shared header set.
        assertEquals(BuildConfig.VERSION_NAME, get.response.request().header("version"));
        assertEquals(CommonUrl.NET_HOME_PAGE_ID, get.response.request().tag());
    }

    @Test
    public void postSendsAFileAsMultipart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.jpg");
        // Four known bytes, so the downloaded copy can be compared exactly.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        Recorder post = new Recorder();
        OkHttpUtils.post().url(CommonUrl.Url_UploadImage).addParams("uploadType", "img")
                .addFile("files0_name", "thumb.jpg", file).id(CommonUrl.NET_UPLOAD_IMAGE_ID).build().execute(post);
        post.await();
        String stored = new Gson().fromJson(post.body, com.melsanex.worthwatch.models.response.UploadVideoModel.class)
                .getBody().get(0).getUrl();
        // Fetching the stored file back shows the multipart body carried the file's bytes.
        try (InputStream in = new URL(CommonUrl.ImageUrl + stored).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, in.readAllBytes());
        }
    }

    @Test
    public void postStringSendsItsContent() throws Exception {
        Recorder post = new Recorder();
        postJson(CommonUrl.Url_Add_UserRecord, "{\"token\":\"t-1\",\"net_type\":3}", post);
        post.await();
        // The JSON media type sends UTF-8 as its charset.
        assertEquals("application/json; charset=utf-8", post.response.request().body().contentType().toString());
        assertEquals("t-1", server.userRecords().get(server.userRecords().size() - 1).get("token"));
    }

    @Test
    public void headGetsStatusAndHeadersWithoutABody() throws Exception {
        Recorder head = new Recorder();
        OkHttpUtils.head().url(CommonUrl.Url_HomePage + 1).id(21).build().execute(head);
        head.await();
        assertEquals(21, head.id);
        assertEquals("HEAD", head.response.request().method());
        assertEquals(200, head.response.code());
        assertTrue(head.response.header("Content-Type").startsWith("application/json"));
        // A HEAD reply has no body, so the callback gets an empty string rather than null.
        assertEquals("", head.body);
    }

    @Test
    public void aShortReadTimeoutFailsOnlyItsOwnCall() throws Exception {
        // Holding the server keeps replies pending, so the calls below wait.
        server.hold();
        Recorder impatient = new Recorder();
        // The 300 ms read timeout applies only to this call.
        OkHttpUtils.get().url(CommonUrl.Url_HomePage + 1).build().readTimeOut(300).execute(impatient);
        impatient.await();
        assertTrue(impatient.error instanceof SocketTimeoutException);
        Recorder patient = new Recorder();
        OkHttpUtils.get().url(CommonUrl.Url_HomePage + 1).build().execute(patient);
        // The server is held longer than the short timeout, yet this call succeeds with the
        // default timeout.
        Thread.sleep(500);
        server.release();
        assertTrue(patient.await().body.contains("雨夜追车"));
    }

    @Test
    public void cancelTagCancelsItsCallsOnly() throws Exception {
        server.hold();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Recorder other = new Recorder();
        OkHttpUtils.get().url(CommonUrl.Url_HomePage + 1).tag(42).build().execute(first);
        OkHttpUtils.get().url(CommonUrl.Url_HomePage + 2).tag(42).build().execute(second);
        OkHttpUtils.get().url(CommonUrl.Url_HomePage + 1).tag(43).build().execute(other);
        Thread.sleep(200);
        // Cancels both calls tagged 42 while the server still holds them; the call tagged 43 is
        // untouched.
        OkHttpUtils.getInstance().cancelTag(42);
        server.release();
        assertNull(first.await().body);
        assertNull(second.await().body);
        // The cancelled calls end through onError with no body.
        assertTrue(first.error != null && second.error != null);
        assertTrue(other.await().body.contains("雨夜追车"));
    }

    @Test
    public void sessionCookieIsKeptSentBackAndRemoved() throws Exception {
        String phone = "13700000001";
        Recorder sent = new Recorder();
        postJson(CommonUrl.Url_Send_Code + phone + "/1", "{}", sent);
        sent.await();
        Recorder registered = new Recorder();
        postJson(CommonUrl.Url_Register, "{\"mobile\":\"" + phone + "\",\"password\":\"p\",\"valid_code\":\"" + server.codeFor(phone) + "\"}", registered);
        registered.await();
        postJson(CommonUrl.Url_Login, "{\"userName\":\"" + phone + "\",\"password\":\"p\"}", new Recorder());
        // The login stores a session cookie, which the application exposes through getCookie.
        TestSupport.waitUntil(() -> MyApplication.getMyApplication().getCookie().startsWith("SESSION="));

        // The client's cookie jar exposes its store, so the session cookie can be removed
        // directly.
        CookieStore store = ((HasCookieStore) OkHttpUtils.getInstance().getOkHttpClient().cookieJar()).getCookieStore();
        HttpUrl host = HttpUrl.get(CommonUrl.hostUrl);
        Recorder modified = new Recorder();
        postJson(CommonUrl.Url_Modify_Password, "{\"old_password\":\"p\",\"password\":\"q\"}", modified);
        // With the cookie, the password change is accepted.
        assertTrue(modified.await().body.contains("\"result\":\"1\""));

        assertTrue(store.remove(host, store.get(host).get(0)));
        // After the removal, the application reports an empty cookie.
        assertEquals("", MyApplication.getMyApplication().getCookie());
        Recorder refused = new Recorder();
        postJson(CommonUrl.Url_Modify_Password, "{\"old_password\":\"q\",\"password\":\"r\"}", refused);
        // Without a session the server answers 401, which reaches onError.
        assertTrue(refused.await().error.getMessage().contains("401"));
        // One cookie is added so that removeAll has something to clear.
        store.add(host, Collections.singletonList(okhttp3.Cookie.parse(host, "A=1")));
        assertTrue(store.removeAll());
        assertTrue(store.getCookies().isEmpty());
    }

    @Test
    public void networkTypesAreToldApart() {
        Context app = RuntimeEnvironment.getApplication();
        String record = new Gson().toJson(MyApplication.mAddUserRecordModel);
        // The record built at startup already carries the current network type.
        assertTrue(record.contains("\"net_type\":" + NetUtils.getNetworkType(app)));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row holds the connection type, subtype, state and the code getNetworkType must
        // return for them.
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.DISCONNECTED, 1},
                {ConnectivityManager.TYPE_ETHERNET, 0, NetworkInfo.State.CONNECTED, 2},
                {ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED, 3},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.State.CONNECTED, 4},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, NetworkInfo.State.CONNECTED, -1},
                {ConnectivityManager.TYPE_BLUETOOTH, 0, NetworkInfo.State.CONNECTED, -1},
        };
        for (Object[] c : cases) {
            NetworkInfo.State state = (NetworkInfo.State) c[2];
            // The detailed state is chosen from the plain state, so the two never disagree.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    (Integer) c[0], (Integer) c[1], true, state));
            assertEquals("type " + c[0] + "/" + c[1], c[3], NetUtils.getNetworkType(app));
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the code is 0.
        assertEquals(0, NetUtils.getNetworkType(app));
    }
}
