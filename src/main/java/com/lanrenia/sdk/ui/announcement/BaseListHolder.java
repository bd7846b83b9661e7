/*
 * Per-row helper that wraps an inflated row view, caches its child views by resolved id, and
 * offers setters for text, text color, image and visibility. It sets itself as the row view's tag,
 * which is how BaseListAdapter finds it again when a row is recycled.
 */
package com.lanrenia.sdk.ui.announcement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.util.RUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用ListHolder
 */
public class BaseListHolder {

    private Map<Integer, View> views;
    private View mRootView;
    private int position;

    public BaseListHolder(View mRootView) {
        this.views = new HashMap<Integer, View>();
        this.mRootView = mRootView;
        mRootView.setTag(this);
    }


    public View getItemView() {
        return mRootView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The name is resolved to an id through RUtil. The first lookup walks the view tree with
     * findViewById, and later calls read the map. A lookup that finds nothing stores null, which
     * counts as absent, so that lookup is repeated on the next call. The cast is unchecked, so the
     * caller's expected type must match the real view.
     */
    public <T extends View> T getView(String id) {
        int idR = RUtil.id(id);
        if (this.views.get(idR) == null) {
            View localView = this.mRootView.findViewById(idR);
            this.views.put(idR, localView);
            return (T) localView;
        } else {
            return (T) this.views.get(idR);
        }
    }

    public void setImageRes(String id, String resName) {
        ImageView localImageView = getView(id);
        localImageView.setImageResource(RUtil.drawable(resName));
    }

    /**
     * 记录当前的渲染位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setText(String id, String text) {
        TextView localTextView = getView(id);
        localTextView.setText(text);
    }

    public void setTextColor(String id, int text) {
        TextView localTextView = getView(id);
        localTextView.setTextColor(text);
    }

    public void setViewVisibility(String id, int visible) {
        View view = getView(id);
        view.setVisibility(visible);
    }

}
