/*
 * Feeds a list view with nine built-in avatar images and records which one the user picks. The
 * nested AvatarData singleton holds the drawable names in a fixed order, and getCount, getItem and
 * getView all read from it, with RUtil turning each name into a resource id. A click saves the row
 * position through SPUtil under the AVATAR key, goes back through the activity, then asks the
 * fragment to refresh. LoadingImageTask is a Runnable that fetches a drawable over the network on
 * whichever thread runs it, then posts the result to the main thread.
 */
package com.lanrenia.sdk.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrenia.sdk.ui.personal.avatar.AvatarFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class AvatarAdapter extends BaseAdapter {

    private AvatarFragment fragment;
    private Activity activity;

    public AvatarAdapter(Activity activity, AvatarFragment avatarFragment) {
        this.activity = activity;
        this.fragment = avatarFragment;

    }

    @Override
    public int getCount() {
        return AvatarData.getInstance().data.size();
    }

    @Override
    public Object getItem(int position) {
        return AvatarData.getInstance().data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(RUtil.layout("sdk7477_frag_avatar_item"), null);
            viewHolder.avatarIv = convertView.findViewById(RUtil.id("sdk7477_avatar_iv"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position maps to a name in AvatarData, for example position 2 gives
        // "sdk7477_avatar3", which RUtil.drawable resolves to a drawable id.
        viewHolder.avatarIv.setImageDrawable(activity.getResources().getDrawable(RUtil.drawable(AvatarData.getInstance().getRes(position))));
        // The listener is set again on every bind, so a recycled view captures the position it
        // shows now and not the one it was first built for.
        viewHolder.avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved value is the list index, not the resource name, so AvatarData must
                // keep its order for a saved choice to keep pointing at the same image.
                SPUtil.save(activity, AvatarData.AVATAR, position);
                activity.onBackPressed();
                fragment.updateView();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView avatarIv;
    }

    public static class AvatarData {
        public static final String AVATAR = "avatar";
        private ArrayList<String> data;
        /**
         * Marked volatile for the double-checked locking in getInstance, so another thread never
         * sees a half-built instance.
         */
        private static volatile AvatarData avatarData;

        /**
         * Names are stored at indices 0 to 8 in order, and this order is what saved positions
         * refer to.
         */
        private AvatarData() {
            data = new ArrayList<>();
            data.add(0, "sdk7477_avatar1");
            data.add(1, "sdk7477_avatar2");
            data.add(2, "sdk7477_avatar3");
            data.add(3, "sdk7477_avatar4");
            data.add(4, "sdk7477_avatar5");
            data.add(5, "sdk7477_avatar6");
            data.add(6, "sdk7477_avatar7");
            data.add(7, "sdk7477_avatar8");
            data.add(8, "sdk7477_avatar9");
        }

        public static AvatarData getInstance() {
            if (avatarData == null) {
                synchronized (AvatarData.class) {
                    if (avatarData == null) {
                        avatarData = new AvatarData();
                    }
                }
            }
            return avatarData;
        }

        /**
         * Reads through the static singleton field, and a position outside 0 to 8 throws
         * IndexOutOfBoundsException.
         */
        public String getRes(int position) {
            return avatarData.data.get(position);
        }
    }

    class LoadingImageTask implements Runnable {
        private ImageView view;
        private String url;

        LoadingImageTask(ImageView view, String url) {
            this.view = view;
            this.url = url;
        }

        @Override
        public void run() {
            if (view != null) {
                URL aURL;
                try {
                    aURL = new URL(SdkServerInterceptor.rewrite("https:" + url));
                    InputStream is = (InputStream) aURL.getContent();
                    final Drawable resDrawable = Drawable.createFromStream(is, "src");
                    is.close();
                    // ImageView may only be changed on the main thread, so the drawable is posted
                    // to the main looper; a delay of 0 just queues it.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageDrawable(resDrawable);
                        }
                    }, 0);
                } catch (IOException e) {
                    // On an IOException only the message is logged, and the view keeps whatever
                    // image it had.
                    LogUtils.e(e.getMessage());
                }
            }

        }
    }
}
