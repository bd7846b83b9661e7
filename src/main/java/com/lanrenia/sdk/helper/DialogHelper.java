/*
 * Shows the SDK's modal screens: a policy-consent dialog, a confirm dialog built by the caller, a
 * real-name tips view and a red-packet view. showPolicyDiaglog posts to the main looper and builds
 * an ObserverDialog. That dialog's text view uses MyLinkMovementMethod, so tapping the policy link
 * hands its URL to the DialogButtonClickListener, and the dialog is added to the caller's observer
 * list. Confirming saves "is_agree_policy" through SPUtil and calls sureButtonClick, while
 * cancelling only shows a toast. showRedPacketDialog fetches a task over HTTP first and shows the
 * view only on success.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.cache.Utils;
import com.lanrenia.sdk.listener.observer.OrientationObserver;
import com.lanrenia.sdk.net.bean.MinTaskBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.dialog.RealNameTipsView;
import com.lanrenia.sdk.ui.dialog.RedPacketView;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.SPUtil;

import java.util.List;

public class DialogHelper {
    private static final String TAG = "DialogHelper";
    /**
     * Holds the single instance for getHelper; volatile so a thread that sees it non-null also
     * sees it fully constructed.
     */
    private static volatile DialogHelper helper;

    /**
     * Wraps an existing view in a dialog with the Fullscreen2 style that does not close on an
     * outside touch.
     */
    private Dialog createPolicyDialog(Context context, View view){
        Dialog dialog = new Dialog(context, RUtil.style("sdk7477_Dialog_Fullscreen2"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Double-checked locking: the first null check avoids taking the lock once the instance
     * exists, and the second, inside the lock, stops two racing threads from each creating one.
     */
    public static DialogHelper getHelper(){
        if(helper==null){
            synchronized (DialogHelper.class){
                if(helper==null){
                    helper = new DialogHelper();
                }
            }
        }
        return helper;
    }

    /**
     * Can be called from any thread. The dialog is built, shown and appended to observers inside
     * the posted runnable, so the caller's list is changed on the main thread and only after
     * show().
     */
    public void showPolicyDiaglog(final Activity context, final List<OrientationObserver> observers, final String url,final DialogButtonClickListener listener){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new ObserverDialog(context,RUtil.style("sdk7477_Dialog_Fullscreen2"),url,listener);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // The cast holds because ObserverDialog implements OrientationObserver.
                observers.add((OrientationObserver) dialog);

            }
        });
    }
    /**
     * Unlike the other show methods, there is no thread hop here, so the caller must already be on
     * the UI thread.
     */
    public void showConfirmDialog(ConfirmDialog confirmDialog){
        confirmDialog.show();
    }

    public void showRealNameTipDialog(final Context context, final View.OnClickListener clickListener){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new RealNameTipsView(context,clickListener).show();
            }
        };

        // The view is constructed inside the runnable, so both creation and show() happen through
        // Utils.runOnUiThread rather than on the calling thread.
        Utils.runOnUiThread(runnable);
    }
    /**
     * The request runs first. A success saves the flag and then posts the view with the coin value
     * from the response. A failure skips the view and calls the click listener directly, so the
     * caller's flow continues either way.
     */
    public void showRedPacketDialog(final Context context, final View.OnClickListener clickListener){
        HttpHelper.getInstance().getMinTasK(context, new HttpCallback<MinTaskBean>() {
            @Override
            public void onSuccess(final MinTaskBean bean) {
                // Saved on the callback thread before the UI post, so the flag is already set when
                // the view appears.
                SPUtil.save(context,"is_show_redpacket",true);
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new RedPacketView(context,bean.coin,clickListener).show();
                    }
                });
            }

            @Override
            public void onFailure(String failure) {
                // Passes a null View, so the listener must not dereference its argument.
                clickListener.onClick(null);
            }
        });
    }

    public void onDestroy(){

    }

    /**
     * Static nested class, so it keeps no reference to DialogHelper. Its whole layout is built in
     * the four-argument constructor.
     */
    private static class ObserverDialog extends Dialog implements OrientationObserver{

        private Activity context;
        private View dialogTextView;
        /**
         * Shared by every ObserverDialog instance, not per dialog. It holds 0 until the first
         * orientation change is reported.
         */
        private static int orientation;
        private DialogButtonClickListener listener;


        /**
         * Leaves url, context and listener null and sets no content view.
         */
        public ObserverDialog(@NonNull Context context) {
            super(context);
        }
        public String url;
        public ObserverDialog(@NonNull Activity context, int themeResId, String url, DialogButtonClickListener listener) {
            super(context, themeResId);
            this.url = url;
            this.context = context;
            this.listener = listener;
            // The fields are assigned before buildView runs because buildView reads url and its
            // click handlers capture context and listener.
            setContentView(buildView(context));

        }

        private View buildView(final Activity context) {
            // Kept in a field so the confirm handler can still reach the layout after the dialog
            // is dismissed.
            dialogTextView = View.inflate(context,  RUtil.layout("sdk7477_policy_dialog"), null);

            TextView tilte = dialogTextView.findViewById( RUtil.id("sdk7477_policy_content_tv"));
            // Turn the agreement title into a link to the policy url
            String content = context.getResources().getString( RUtil.string("sdk7477_policy_content")).replace("《服务及隐私政策协议》","<font color=\"#FF7D1F\"><a href=\""+url+"\">《服务及隐私政策协议》</a></font>").replace("\n","<br/>");
            TextView confirmTv = dialogTextView.findViewById( RUtil.id("sdk7477_policy_confirm_tv"));
            // On confirm, the dialog is dismissed, the inner layout is hidden, agreement is saved
            // and only then is the listener notified. The listener therefore runs with
            // "is_agree_policy" already stored. The two null checks only log and do not stop those
            // steps.
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialogTextView == null){
                                Log.e(TAG, "showPolicyDiaglog dialogTextView is null");
                            }else if (dialogTextView.findViewById(RUtil.id("sdk7477_policydialog_ll")) ==null){
                                Log.e(TAG, "showPolicyDiaglog dialogTextView findView is null");
                            }

                            ObserverDialog.this.dismiss();
                            dialogTextView.findViewById(RUtil.id("sdk7477_policydialog_ll")).setVisibility(View.GONE);
                            SPUtil.save(context, "is_agree_policy", true);

                            listener.sureButtonClick();

                        }
                    });

                }
            });

            TextView cancelTv = dialogTextView.findViewById(RUtil.id("sdk7477_policy_cancel_tv"));
            // Cancel does not dismiss the dialog, so the user stays on it until confirming.
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "需要同意协议才能继续游戏", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
            // Html.fromHtml turns the inserted anchor into a URLSpan that MyLinkMovementMethod
            // detects. Newlines were converted to <br/> first because HTML parsing treats raw
            // newlines as spaces.
            tilte.setText(Html.fromHtml(content));
            // A custom movement method is used instead of opening links, so a tap on the span
            // reaches listener.webAction with its URL.
            tilte.setMovementMethod(new MyLinkMovementMethod(context,listener));


            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            // The root is made transparent so only the layout's own drawn areas show over the
            // dialog window.
            dialogTextView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            dialogTextView.setBackgroundColor(Color.TRANSPARENT);
            return dialogTextView;
        }

        /**
         * Only records the new orientation in the shared static field when it differs; the layout
         * itself is not rebuilt.
         */
        @Override
        public void onOrientationChanged(Configuration config) {
            Log.e(TAG, "onOrientationChanged: " );
            int orientation = config.orientation;
            if (orientation!=ObserverDialog.orientation){
                ObserverDialog.orientation = orientation;
            }
        }
    }

    /**
     * Subclasses supply the tip text and the confirm action. getText is called from the
     * constructor via buildView before subclass fields are initialised, so it must not depend on
     * them.
     */
    public static abstract class ConfirmDialog extends Dialog{

        private View dialogTextView;
        private TextView confirmTip;
        private View confirmBtn;
        protected abstract void onConfirm();

        protected abstract String getText();

        public ConfirmDialog(@NonNull Activity context) {
            super(context, RUtil.style("sdk7477_Dialog_Fullscreen"));
            setContentView(buildView(context));

        }

        private View buildView(final Activity context) {
            dialogTextView = View.inflate(context,  RUtil.layout("sdk7477_confirm_dialog"), null);

            confirmBtn =  dialogTextView.findViewById(RUtil.id("sdk7477_confirm_tv"));
            confirmTip = ((TextView)dialogTextView.findViewById(RUtil.id("sdk7477_confirm_tip")));
            confirmTip.setText(getText());

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onConfirm is responsible for dismissing; the click itself does not close the
                    // dialog.
                    onConfirm();
                }
            });

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            dialogTextView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            dialogTextView.setBackgroundColor(Color.TRANSPARENT);
            // Back presses cannot close the dialog, so the confirm button is the only way out that
            // this class provides.
            setCancelable(false);
            return dialogTextView;
        }

    }

    /**
     * Reports taps on links to a DialogButtonClickListener. Key, trackball and generic motion
     * events are only logged and return false, leaving them unhandled.
     */
    public static class MyLinkMovementMethod implements MovementMethod{

        private Context mContext;
        private DialogButtonClickListener listener;

        /**
         * With no listener, URL taps are still consumed but nothing happens.
         */
        public MyLinkMovementMethod(Context mContext){
            this.mContext = mContext;
        }
        public MyLinkMovementMethod(Context mContext, DialogButtonClickListener listener){
            this.mContext = mContext;
            this.listener = listener;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {

        }

        @Override
        public boolean onKeyDown(TextView widget, Spannable text, int keyCode, KeyEvent event) {
            Log.d(TAG, "onKeyDown() called with: widget = [" + widget + "], text = [" + text + "], keyCode = [" + keyCode + "], event = [" + event.getKeyCode() + "]");
            return false;
        }

        @Override
        public boolean onKeyUp(TextView widget, Spannable text, int keyCode, KeyEvent event) {
            Log.d(TAG, "onKeyUp() called with: widget = [" + widget + "], text = [" + text + "], keyCode = [" + keyCode + "], event = [" + event + "]");
            return false;
        }

        @Override
        public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
            Log.d(TAG, "onKeyOther() called with: view = [" + view + "], text = [" + text + "], event = [" + event + "]");
            return false;
        }

        @Override
        public void onTakeFocus(TextView widget, Spannable text, int direction) {
            Log.d(TAG, "onTakeFocus() called with: widget = [" + widget + "], text = [" + text + "], direction = [" + direction + "]");
        }

        /**
         * Maps the touch point to a character offset. For example, a touch at x=120 with 20 px
         * left padding and scrollX 0 gives x=100. The layout then converts y to a line and x to an
         * offset within that line. A ClickableSpan covering that offset counts as a link hit.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);
                // Both DOWN and UP on a link return true, but webAction fires only on DOWN, so one
                // tap reports once. A ClickableSpan that is not a URLSpan is consumed with no
                // action, and no span's onClick is called.
                if (link.length != 0) {
                    ClickableSpan span = link[0];
                    // Links are passed to the listener instead of being opened directly
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (span instanceof URLSpan){
                            URLSpan urlSpan = (URLSpan) span;
                            if (listener!=null){
                                listener.webAction(urlSpan.getURL());
                            }
                        }

                    }

                    return true;
                } else {
                    // A touch off any link clears the selection and falls through to Touch for
                    // normal scrolling.
                    Selection.removeSelection(buffer);
                }
            }

            // MOVE and other actions, plus DOWN/UP off links, get the standard Touch scrolling
            // behaviour.
            return Touch.onTouchEvent(widget, buffer, event);
        }

        @Override
        public boolean onTrackballEvent(TextView widget, Spannable text, MotionEvent event) {
            Log.d(TAG, "onTrackballEvent() called with: widget = [" + widget + "], text = [" + text + "], event = [" + event + "]");
            return false;
        }

        @Override
        public boolean onGenericMotionEvent(TextView widget, Spannable text, MotionEvent event) {
            Log.d(TAG, "onGenericMotionEvent() called with: widget = [" + widget + "], text = [" + text + "], event = [" + event + "]");
            return false;
        }

        @Override
        public boolean canSelectArbitrarily() {
            Log.d(TAG, "canSelectArbitrarily() called");
            return false;
        }
    }

    /**
     * sureButtonClick follows a saved agreement; webAction receives the URL of a tapped link.
     */
    public interface DialogButtonClickListener{
        void sureButtonClick();
        void cancelButtonClick();
        void webAction(String url);
    }
}
