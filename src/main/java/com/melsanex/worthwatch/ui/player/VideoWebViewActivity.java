/*
 * Opens a video's source address in a WebView; buildIntent passes the video in as a Serializable
 * extra. The base class reads the extra in initIntentAndMemData before initWidget uses it for the
 * title and the URL. Back steps through the web history before it leaves the screen.
 */
package com.melsanex.worthwatch.ui.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.melsanex.worthwatch.ui.base.MyActivity;

/**
 * 在网页里打开视频的来源地址，标题栏显示视频标题
 */
public class VideoWebViewActivity extends MyActivity {
    private static String key = "video";
    private HomePageListModel.BodyBean video;
    private WebView webView;

    public static Intent buildIntent(Context context, HomePageListModel.BodyBean video) {
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        // Works because BodyBean is Serializable; initIntentAndMemData reads it back under the
        // same key.
        intent.putExtra(key, video);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview_wv);
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        video = (HomePageListModel.BodyBean) getIntent().getSerializableExtra(key);
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        setBarTitleTx(video.getTitle());
        // With a client set, links open inside this WebView instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        // The page shown is the item's source field.
        webView.loadUrl(video.getSource());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
