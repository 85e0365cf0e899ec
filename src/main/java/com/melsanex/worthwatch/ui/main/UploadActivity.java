/*
 * Lets the user pick a video from the gallery, previews its thumbnail, and submits it through
 * three chained requests. A pick counts only when it is an existing .mp4 file with a thumbnail
 * path. Tapping the right button of the title bar checks the pick, a 10 MB limit and the three
 * inputs, then uploads the thumbnail. After a successful image response, onStringResponse uploads
 * the video. After a successful video response, it posts a JSON create request built from both
 * returned URLs. Each request carries the cookie and a tag, and onDestroy cancels all three tags.
 */
package com.melsanex.worthwatch.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.baselibs.utils.DensityUtil;
import com.melsanex.worthwatch.baselibs.utils.LogUtils;
import com.melsanex.worthwatch.baselibs.utils.StringUtils;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;
import com.melsanex.worthwatch.baselibs.widget.iosdialog.AlertView;
import com.melsanex.worthwatch.baselibs.widget.iosdialog.OnDismissListener;
import com.melsanex.worthwatch.baselibs.widget.iosdialog.OnItemClickListener;
import com.melsanex.worthwatch.models.request.CreateVideoModel;
import com.melsanex.worthwatch.models.response.UploadVideoModel;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.utils.BitmapTools;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.utils.PhoneInformationUtil;
import com.melsanex.worthwatch.utils.SelectVideoUtil;
import com.alneno.okhttputils.OkHttpUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UploadActivity extends MyActivity implements OnItemClickListener, OnDismissListener {

    @Bind(R.id.upload_video_tx)
    TextView uploadVideoTx;
    @Bind(R.id.upload_video_iv)
    ImageView uploadVideoIv;
    @Bind(R.id.upload_video_ll)
    LinearLayout uploadVideoLl;
    @Bind(R.id.upload_video_name_et)
    MyCleanEditText uploadVideoNameEt;
    @Bind(R.id.upload_video_url_et)
    MyCleanEditText uploadVideoUrlEt;
    @Bind(R.id.upload_video_title_et)
    MyCleanEditText uploadVideoTitleEt;

    /**
     * Trimmed input text, read on submit and read again when the video response arrives to build
     * the create request.
     */
    private String videoTitle;
    private String videoName;
    private String videoSource;
    private String videoPath;          //视频文件路径
    private String videoImg;           //视频缩略图路径
    /**
     * Set from each returned pick before the file is checked. Its length is what the 10 MB limit
     * measures, and it is the file sent in the video upload.
     */
    private File videoFile;
    /**
     * Request code for the gallery pick, matched in onActivityResult to recognise its result.
     */
    public static int PICK_VIDEO_REQUEST = 2416;
    private LinearLayout.LayoutParams params;
    private UploadVideoModel mUploadVideoModel;
    /**
     * Response of the thumbnail upload. It is kept so its URL is still available when the video
     * upload answers later.
     */
    private UploadVideoModel mUploadVideoImgeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        // Width is getmWidth() less 30 dp in pixels, and the height keeps a 16:9 ratio. For
        // example, with w = 1050 the height is 9 * 1050 / 16 = 590, because integer division drops
        // the fraction.
        int w = getmWidth() - DensityUtil.dp2px(mContext, 30);
        //LayoutParam 中的值  都以像素为单位
        params = new LinearLayout.LayoutParams(w, 9 * w / 16);
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        setBarTitleTx("分享精彩片段");
        setBarRightTx("投稿");
        getBarRightRl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are refreshed from the inputs on every tap and trimmed, so input made
                // only of spaces counts as empty.
                videoTitle = uploadVideoTitleEt.getText().toString().trim();
                videoName = uploadVideoNameEt.getText().toString().trim();
                videoSource = uploadVideoUrlEt.getText().toString().trim();
                LogUtils.e("videoPath:" + videoPath);
                LogUtils.e("videoImg:" + videoImg);
                // Checks run in this order: a picked video with a thumbnail path; then a file of
                // at most 10 * 1024 * 1024 = 10,485,760 bytes; then title, name and source. The
                // first failing check shows its toast, and nothing is sent.
                if ((videoPath != null && !videoPath.isEmpty()) && (null != videoImg && !videoImg.isEmpty())) {
                    if (videoFile != null && videoFile.length() <= 10 * 1024 * 1024) {
                        if (videoTitle.isEmpty()) {
                            showToast("请输入标题");
                        } else if (videoName.isEmpty()) {
                            showToast("请输入片名");
                        } else if (videoSource.isEmpty()) {
                            showToast("请输入完整影片地址");
                        } else {
                            // Only the thumbnail is sent here; the video upload starts from
                            // onStringResponse once this request answers.
                            OkHttpUtils.post().
                                    url(CommonUrl.Url_UploadImage).
                                    addParams("uploadType", "img").
                                    addHeader("cookie", MyApplication.getMyApplication().getCookie()).
                                    addFile("files0_name", StringUtils.getFileName(videoImg), new File(videoImg)).
                                    id(CommonUrl.NET_UPLOAD_IMAGE_ID).
                                    tag(CommonUrl.NET_UPLOAD_IMAGE_ID).
                                    build().
                                    execute(new MyStringCallback(mContext, "上传中...", UploadActivity.this, true, false));
                        }
                    } else {
                        showToast("所选视频文件不能大于10M");
                    }
                } else {
                    showToast("请选择一个视频");
                }
            }
        });
        // One params object serves both views. Its gravity is set after the image view has
        // received it and before the container does.
        uploadVideoIv.setLayoutParams(params);
        params.gravity = Gravity.CENTER;
        uploadVideoLl.setLayoutParams(params);
    }

    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
    }

    @Override
    public void onStringResponse(String response, Response rawResponse, int id) {
        // The request id tells which step of the chain has answered.
        if (id == CommonUrl.NET_UPLOAD_IMAGE_ID) {
            mUploadVideoImgeModel = mGson.fromJson(response, UploadVideoModel.class);
            // The chain continues only when the body has at least one entry and the first entry
            // reports success. Otherwise it stops here and no next request is sent.
            if (mUploadVideoImgeModel.getBody().size() > 0 && mUploadVideoImgeModel.getBody().get(0).isSuccessful()) {
                OkHttpUtils.post().
                        url(CommonUrl.Url_UploadVideo).
                        addParams("uploadType", "img").
                        addHeader("cookie", MyApplication.getMyApplication().getCookie()).
                        addFile("files0_name", StringUtils.getFileName(videoPath),videoFile).
                        id(CommonUrl.NET_UPLOAD_VIDEO_ID).
                        tag(CommonUrl.NET_UPLOAD_VIDEO_ID).
                        build().
                        execute(new MyStringCallback(mContext, "上传中...", UploadActivity.this, false));
            }
        } else if (id == CommonUrl.NET_UPLOAD_VIDEO_ID) {
            mUploadVideoModel = mGson.fromJson(response, UploadVideoModel.class);
            if (mUploadVideoModel.getBody().size() > 0 && mUploadVideoModel.getBody().get(0).isSuccessful()) {
                // Fields in order: title, an empty string, the thumbnail URL, source, name, the
                // video URL and the device UUID. Both URLs are taken from the first body entry of
                // their upload responses.
                CreateVideoModel mCreateVideoModel = new CreateVideoModel(videoTitle, "", mUploadVideoImgeModel.getBody().get(0).getUrl(), videoSource, videoName, mUploadVideoModel.getBody().get(0).getUrl(), PhoneInformationUtil.getUUID());
                // The create request body is a JSON array holding this single model.
                List<CreateVideoModel> list = new ArrayList<CreateVideoModel>();
                list.add(mCreateVideoModel);
                OkHttpUtils.postString().
                        url(CommonUrl.Url_Create_Video).
                        tag(CommonUrl.NET_CREATE_VIDEO_ID).
                        id(CommonUrl.NET_CREATE_VIDEO_ID).
                        content(mGson.toJson(list)).
                        mediaType(CommonUrl.JSON).
                        headers(MyApplication.getMyApplication().getHeaderSeting()).
                        addHeader("cookie", MyApplication.getMyApplication().getCookie()).
                        build().
                        execute(new MyStringCallback(mContext, "", UploadActivity.this, false));
            }
        } else if (id == CommonUrl.NET_CREATE_VIDEO_ID) {
            // Only this last step reports success to the user and closes the screen.
            super.onStringResponse(response, rawResponse, id);
            showToast("投稿成功，请耐心等待审核");
            finish();
        }
    }

    @Override
    public void onError(Call call, Exception e, int code, int id) {
        // A failure in any of the three requests shows the same toast. Because each next request
        // is started only from onStringResponse, the chain does not continue.
        super.onError(call, e, code, id);
        showToast("投稿失败，请稍后再试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops any request of the chain that is still running once the screen
        // is gone.
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_UPLOAD_IMAGE_ID);
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_UPLOAD_VIDEO_ID);
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_CREATE_VIDEO_ID);
    }


    @OnClick(R.id.upload_video_ll)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_video_ll:
                LogUtils.e("checkReadExternalPermission():" + checkReadExternalPermission());
                // Without read permission for external storage, no picker opens. A dialog asks the
                // user to check the storage permission instead, and both of its listener methods
                // here are empty.
                if (checkReadExternalPermission()) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                   startActivityForResult(intent, PICK_VIDEO_REQUEST);
                } else {
                    new AlertView("提示", "请确认是否已打开存储权限！", null, new String[]{"确定"}, null, this, AlertView.Style.Alert, this).show();
                }
                break;
            default:
                break;
        }

    }

    //检查是否有读取外部存储的权限
    private boolean checkReadExternalPermission() {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        // Only a result equal to PERMISSION_GRANTED counts as allowed.
        int res = mContext.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection and preview untouched.
        if (resultCode == RESULT_OK) {
            //从相册选择视频返回
            if (requestCode == PICK_VIDEO_REQUEST) {
                try {
                    // A new pick drops the thumbnail of the last one, so a refused pick can't be sent.
                    videoImg = null;
                    Uri uri = data.getData();

                    // The URI from data.getData() is replaced by the one that
                    // SelectVideoUtil.geturi returns.
                    uri = SelectVideoUtil.geturi(UploadActivity.this, data);

                    // A URI whose string starts with "file" becomes a File through java.net.URI.
                    // Any other URI is resolved to a path by SelectVideoUtil.getPath.
                    if (uri.toString().indexOf("file")==0) {
                        videoFile = new File(new URI(uri.toString()));
                        videoPath = videoFile.getPath();
                    }
                else {
                        videoPath = SelectVideoUtil.getPath(mAty, uri);
                        videoFile = new File(videoPath);
                    }

                    // If the file is missing, videoPath and videoFile keep their new values but
                    // videoImg stays null, so submitting asks for a video again.
                    if (!videoFile.exists()) {
                        showToast("选择的视频文件不存在");
                    } else {
                        // Compared ignoring case, so ".MP4" is accepted. A path with no dot
                        // yields the whole path as the suffix.
                        String suffix = videoPath.substring(videoPath.lastIndexOf(".") + 1);
                        if (!suffix.equalsIgnoreCase("mp4")) {
                            showToast("目前只支持上传格式为.mp4的视频，请重新选择",1);
                            // The preview is cleared and the prompt text is shown again, so no old
                            // thumbnail remains after a rejected pick.
                            uploadVideoIv.setImageBitmap(null);
                            uploadVideoIv.setVisibility(View.GONE);
                            uploadVideoTx.setVisibility(View.VISIBLE);
                        } else {
                            // The thumbnail path comes from a query by the video's path. The
                            // bitmap shown in the preview is made separately from the file.
                            videoImg = SelectVideoUtil.queryVideoThumbnailByPath(mContext, videoPath);
                            LogUtils.e("videoImg:" + videoImg);
                            uploadVideoTx.setVisibility(View.GONE);
                            uploadVideoIv.setVisibility(View.VISIBLE);
                            Bitmap bitmap = SelectVideoUtil.getVideoThumbnail(videoPath);
                            uploadVideoIv.setImageBitmap(bitmap);
                            //创建mp4文件的缩略图
                            if (videoImg == null) {
                                // When the query returns no path, the displayed bitmap is saved
                                // through BitmapTools and the saved file's path is used instead.
                                videoImg = BitmapTools.saveBitmap(bitmap).getPath();
                                LogUtils.e(">>>videoImg:" + videoImg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception is only logged, and the fields keep whatever values were set
                    // before the failure.
                    LogUtils.e("e:" + e.toString());
                } catch (OutOfMemoryError e) {
                    // An OutOfMemoryError is caught and logged the same way, so a failed pick does
                    // not end the activity.
                    LogUtils.e("e:" + e.toString());
                }
            }
        }
    }

    /**
     * Both dialog callbacks are empty, so dismissing or tapping the permission dialog changes
     * nothing.
     */
    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onItemClick(Object o, int position) {

    }

}
