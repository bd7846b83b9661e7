/*
 * Non-cancelable dialog that lists announcement titles and shows the chosen announcement's title
 * and rich-text body. initView builds a RichTextNoticeAdapter over the same list the dialog holds
 * and selects the first entry when the list is non-empty. Each tap on a title moves the adapter's
 * selection and re-renders the body through setContent. A "don't remind today" checkbox, the same
 * as in ImageDialog, saves or removes the date under IS_BULLETIN_SHOW. dismiss calls the optional
 * listener's onFinish.
 */
package com.lanrenia.sdk.ui.announcement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.ui.InitFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.richtext.RichText;
import com.lanrenia.sdk.widget.richtext.callback.OnUrlClickListener;
import com.lanrenia.welfaresdk.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RichTextNoticeDialog extends Dialog implements View.OnClickListener {

    /**
     * The adapter receives this same list object, so the selected flags it sets live on these
     * beans.
     */
    private List<BulletinBean> data;
    private RichTextNoticeAdapter adapter;

    private ListView listView;
    private TextView tvContent;
    private TextView tvTitle;
    private ImageView ivClose;
    private CheckBox dontReminds;

    private InitFragment.NoticeActionListener noticeActionListener;

    public RichTextNoticeDialog(@NonNull Context context, List<BulletinBean> data) {
        super(context, RUtil.style("SDK7477_Dialog"));
        this.data = data;
    }

    public RichTextNoticeDialog(@NonNull Context context, List<BulletinBean> data, InitFragment.NoticeActionListener noticeActionListener) {
        super(context, RUtil.style("SDK7477_Dialog"));
        this.data = data;
        this.noticeActionListener = noticeActionListener;
    }

    private void initView() {
        listView = (ListView) findViewById(RUtil.id("lv_notice_title"));
        tvContent = (TextView) findViewById(RUtil.id("tv_content"));
        tvTitle = (TextView) findViewById(RUtil.id("tv_title"));
        ivClose = (ImageView) findViewById(RUtil.id("iv_close"));
        dontReminds = (CheckBox) findViewById(RUtil.id("sdk7477_dont_reminds_today"));
        ivClose.setOnClickListener(this);

        adapter = new RichTextNoticeAdapter(getContext(), "sdk7477_item_notice1", data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position counts header views; subtracting them gives the index into
                // data. For example, position 3 with one header becomes 2.
                i -= listView.getHeaderViewsCount();
                adapter.setSelectedIndex(i);
                setContent(i);
            }
        });
        //监听CheckBox状态
        dontReminds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When checked, today's date is stored as dd/MM/yyyy; unchecking removes the key.
                if (b) {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    String str = format.format(new Date());
                    SPUtil.save(getContext(), "IS_BULLETIN_SHOW", str);
                } else {
                    SPUtil.remove(getContext(), "IS_BULLETIN_SHOW");
                }
            }
        });
        // Guards the first setContent call, which indexes data directly and cannot run on a null
        // or empty list.
        if (data != null && !data.isEmpty()) {
            adapter.initIndex(0);
            setContent(0);
        }
    }

    private void setContent(int position) {
        tvTitle.setText(data.get(position).getTitle());
        // Renders the announcement body into tvContent through the RichText builder; the URL
        // listener returns true for every link.
        RichText.from(data.get(position).getContent()).urlClick(new OnUrlClickListener() {
            @Override
            public boolean urlClicked(String url) {
                return true;
            }
        }).into(tvContent);
    }


    @Override
    public void dismiss() {
        // The listener is called after the window is removed; with the two-argument constructor it
        // is null and nothing is called.
        super.dismiss();
        if (noticeActionListener != null) {
            noticeActionListener.onFinish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ivClose.getId()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_notice"));
        // Back presses and outside taps don't close it, so closing goes through the close button
        // or a direct dismiss call.
        setCancelable(false);
        initView();

    }
}
