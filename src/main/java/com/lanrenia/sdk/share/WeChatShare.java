/*
 * Shares text or images to WeChat through the open SDK's IWXAPI. share checks that the client is
 * installed, stores the request and callback, picks a message kind from which request fields are
 * filled, and dispatches through toShare. Images come from the request's bitmap or are downloaded
 * on a worker thread, then sent with a 60-pixel thumbnail. The outcome comes back later, when
 * onShareCallback receives WeChat's response and maps its error code to the stored ShareCallback,
 * so share must have run first.
 */
package com.lanrenia.sdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginConfig;
import com.lanrenia.welfaresdk.utils.LogUtils;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeChatShare implements ShareStrategy {
    public ShareRequestBody shareRequestBody;
    public static final int THUMB_SIZE = 60;
    private ShareCallback shareCallback;
    public IWXAPI wxapi;
    private String shareMessageType;
    public TposShareResponse tposShareResponse;

    public WeChatShare(Context context) {
        // The third argument asks the factory to check the app signature.
        wxapi = WXAPIFactory.createWXAPI(context, LoginConfig.WE_CHAT_APP_ID, true);
        tposShareResponse = new TposShareResponse();
    }

    public void onShareCallback(BaseResp baseResp) {
        // ERR_OK reports success with a fresh TposShareResponse; user cancel and every other code
        // carry WeChat's errCode and errStr in a BaseResponse.
        switch (baseResp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                shareCallback.onShareSuccess(new TposShareResponse());
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareCallback.onShareCancel(new BaseResponse(baseResp.errCode, baseResp.errStr));
                break;
            default:
                shareCallback.onShareError(new BaseResponse(baseResp.errCode, baseResp.errStr));

        }
    }

    @Override
    public void share(ShareRequestBody requestBody, ShareCallback callback) {
        if (callback == null) {
            LogUtils.e("share: 没有分享回调");
            return;
        }
        if (!wxapi.isWXAppInstalled()) {
            // -4 is the code this class uses for a missing client; the stored request and callback
            // stay unchanged in that case.
            callback.onShareError(new BaseResponse(-4, "您未安装微信"));
        } else {
            // Request and callback are stored before getMessageType and toShare run, because both
            // read these fields.
            shareRequestBody = requestBody;
            tposShareResponse = new TposShareResponse();
            shareCallback = callback;
            shareMessageType = getMessageType();
            toShare();
        }

    }


    private void toShare() {
        switch (shareMessageType) {

            case "share_message_type_webpage":
                shareWeb();
                break;
            case "share_message_type_image":
                shareImage();
                break;
            case "share_message_type_music":
                shareMusic();
                break;
            case "share_message_type_video":
                shareVideo();
                break;
            case "share_type_text":
                shareText();
                break;
            default:
                break;

        }


    }

    private int getShareSceneType() {
        // Scene values 0 to 3 pass through; anything outside that range, for example -1 or 5,
        // becomes 1.
        return shareRequestBody.getShareType() >= 0
                && shareRequestBody.getShareType() <= 3
                ? shareRequestBody.getShareType() : 1;
    }

    private void shareText() {
        // A non-empty title wins; a null or empty title falls back to the subtitle, which is then
        // used as text, title and description alike.
        String text = TextUtils.isEmpty(shareRequestBody.getTitle()) ?
                shareRequestBody.getSubTitle() : shareRequestBody.getTitle();

        WXTextObject textObject = new WXTextObject(text);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.title = text;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_type_text";
        req.message = msg;
        req.scene = getShareSceneType();

        wxapi.sendReq(req); // 发送分享
    }

    private void shareVideo() {
    }

    private void shareMusic() {
    }

    private void shareWeb() {

    }




    private String getMessageType() {

        // A URL takes priority: any non-empty url gives the webpage type even when an image is
        // set; otherwise an image URL or bitmap gives the image type, and with neither the text
        // type.
        if (TextUtils.isEmpty(shareRequestBody.getUrl())) {
            if (TextUtils.isEmpty(shareRequestBody.getImageUrl())
                    && shareRequestBody.getBitmap() == null) {
                return "share_type_text";
            } else {
                return "share_message_type_image";

            }
        } else {
            return "share_message_type_webpage";

        }
    }

    /**
     * 转换bmp到byte[]
     *
     * @param bmp         图片
     * @param needRecycle 转换后是否回收图片
     * @return PNG 格式的字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Encodes losslessly as PNG, so the quality argument of 100 has no effect; recycling
        // before toByteArray is fine because the encoded bytes are already in the stream.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return result;

    }

    interface ImageDownloadListener {
        void onSuccess(Bitmap bitmap);

        void onFailed(BaseResponse baseResponse);
    }

    /**
     * 下载图片
     *
     * @param imageUrl              图片地址
     * @param imageDownloadListener 下载结果回调
     */
    private void downloadImage(String imageUrl, ImageDownloadListener imageDownloadListener) {
        // Runs on a new thread, so both listener methods are called off the main thread; the URL
        // first passes through SdkServerInterceptor.rewrite.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                try {
                    URL url;
                    url = new URL(SdkServerInterceptor.rewrite(imageUrl));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    inputStream = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    imageDownloadListener.onSuccess(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageDownloadListener.onFailed(new BaseResponse(-1, e.getMessage()));

                } finally {
                    // Closes the stream and then disconnects on both success and failure.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }

    private void shareImage() {
        // A supplied bitmap is sent at once on the caller's thread; otherwise the image URL is
        // downloaded and the send happens on the download thread.
        if (shareRequestBody.getBitmap() != null) {
            sendImageMessage(shareRequestBody.getBitmap());
        } else {
            downloadImage(shareRequestBody.getImageUrl(), new ImageDownloadListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            sendImageMessage(bitmap);
                        }

                        @Override
                        public void onFailed(BaseResponse baseResponse) {
                            shareCallback.onShareError(baseResponse);
                        }
                    }
            );
        }
    }

    private void sendImageMessage(Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.description = shareRequestBody.getSubTitle();
        msg.title = shareRequestBody.getTitle();
        // The thumbnail is scaled from the source before the source is recycled; bmpToByteArray
        // then recycles the thumbnail after encoding it.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // Recycles whichever bitmap was passed in, including one supplied by the request, so
        // callers must not draw from it afterwards.
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_message_type_image";
        req.message = msg;
        req.scene = getShareSceneType();
        wxapi.sendReq(req);
    }


}
