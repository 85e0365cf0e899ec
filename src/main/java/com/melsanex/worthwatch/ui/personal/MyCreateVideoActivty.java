/*
 * Lists the videos this device posted. It reuses the browse-record paging with its own title, URL
 * and request id, and adds a bar button that opens the upload screen.
 */
package com.melsanex.worthwatch.ui.personal;

import android.content.Intent;
import android.view.View;

import com.melsanex.worthwatch.ui.main.UploadActivity;
import com.melsanex.worthwatch.utils.CommonUrl;

/**
 * 我的视频：本机投稿的视频，和浏览记录一样的列表；右上角"投稿"进入上传页
 */
public class MyCreateVideoActivty extends BrowseRecordActivity {

    @Override
    protected String getTitleText() {
        return "我的视频";
    }

    @Override
    protected String getListUrl() {
        return CommonUrl.Url_MyCreate_Video;
    }

    @Override
    protected int getListId() {
        return CommonUrl.NET_MY_CREATE_VIDEO_ID;
    }

    @Override
    public void initWidget(View... views) {
        // super sets the title and the list first; the bar button is added after that.
        super.initWidget(views);
        setBarRightTx("投稿");
        getBarRightRl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, UploadActivity.class));
            }
        });
    }
}
