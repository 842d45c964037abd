/*
 * Shows the config's notice list in a bottom popup. Constructing the object inflates the layout,
 * fills a scrollable text view with each notice's title and detail, makes the confirm button
 * dismiss the popup, and shows the popup right away.
 */
package com.fentenix.payhub;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fentenix.core.PayConfig;
import com.fentenix.pay.mobile.model.TitleDetail;
import com.fentenix.dialog.FloorPopup;
import com.fentenix.ui.res.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeDialog {

    private static final String TAG = NoticeDialog.class.getSimpleName();
    private Context context;

    private FloorPopup popup;

    private TextView noticeText;
    private TextView confirmButton;

    public NoticeDialog(Context context) {
        this.context = context;

        popup = new FloorPopup(this.context, ResourceUtil.getLayout(this.context, "aipay_notice_layout"));
        View view = popup.getContentView();

        noticeText = (TextView) view.findViewById(ResourceUtil.getId(this.context, "tv_notice_aipay"));
        // Long notice text scrolls inside the text view instead of being cut off.
        noticeText.setMovementMethod(ScrollingMovementMethod.getInstance());
        noticeText.setText(buildNoticeText());

        confirmButton = (TextView) view.findViewById(ResourceUtil.getId(this.context, "tv_confirm_aipay"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // The popup is shown from the constructor, so `new NoticeDialog(context)` alone opens it,
        // anchored to the container's content view.
        popup.showAtBottom(PayViewContainer.getInstance().getContentView());
    }

    /**
     * 将公告的标题和内容拼成显示文本
     */
    private static String buildNoticeText() {
        StringBuilder sb = new StringBuilder();
        List<TitleDetail> list = new ArrayList<TitleDetail>();
        list.addAll(PayConfig.getInstance().responseConfig.noticeList);
        for (TitleDetail content : list) {
            // Each notice becomes a title indented by four spaces, a blank line made of two CRLFs,
            // then the indented detail and one CRLF. An empty list gives an empty string.
            sb.append("    " + content.getTitle()).append("\r\n\r\n");
            sb.append("    " + content.getDetail()).append("\r\n");
        }

        return sb.toString();
    }
}
