/*
 * Adapter for the announcement title list that marks one item as selected by setting the selected
 * flag on the BulletinBean objects themselves. convert shows the divider and the highlight color
 * for the selected item, and hides the divider and uses the normal color otherwise. selectedIndex
 * and lastIndex hold the current and previous choice, so each selection changes only those two
 * beans.
 */
package com.lanrenia.sdk.ui.announcement;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

public class RichTextNoticeAdapter extends BaseListAdapter<BulletinBean> {

    private int selectedIndex = 0;
    private int lastIndex = 0;


    public RichTextNoticeAdapter(Context context, String viewId) {
        super(context, viewId);
    }

    public RichTextNoticeAdapter(Context context, String viewId, List<BulletinBean> data) {
        super(context, viewId, data);
    }

    private void setSelectStatus(int selectedIndex, boolean isSelected) {
        // A negative or out-of-range index, or a null list, is ignored instead of throwing.
        if (selectedIndex < 0 || getData() == null || getData().size() <= selectedIndex) {
            return;
        }
        getData().get(selectedIndex).setSelected(isSelected);
    }

    @Override
    protected void convert(BaseListHolder holder, BulletinBean item) {
        if (item.isSelected() == true) {
            holder.getView("v_divider").setVisibility(View.VISIBLE);
            ((TextView) holder.getView("tv_content")).setTextColor(context.getResources().getColor(RUtil.color("sdk7477_origin_ff6b00")));
        } else {
            holder.getView("v_divider").setVisibility(View.GONE);
            ((TextView) holder.getView("tv_content")).setTextColor(context.getResources().getColor(RUtil.color("sdk7477_bg_color")));
        }
        holder.setText("tv_content", item.getTitle());
    }

    /**
     * 设置默认选中
     */
    public void initIndex(int selectedIndex) {
        // Both indexes start equal, so a later setSelectedIndex clears this item when another one
        // is picked. No redraw is requested here.
        this.lastIndex = selectedIndex;
        this.selectedIndex = selectedIndex;
        setSelectStatus(selectedIndex, true);
    }

    /**
     * 设置选中position
     */
    public void setSelectedIndex(int selectedIndex) {
        // Picking the item that is already selected changes nothing and skips the redraw.
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        // Example: with item 0 selected, choosing 2 sets lastIndex to 0 and selectedIndex to 2,
        // marks bean 2 selected, unmarks bean 0, then redraws.
        this.lastIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        setSelectStatus(this.selectedIndex, true);
        setSelectStatus(this.lastIndex, false);
        notifyDataSetChanged();
    }
}
