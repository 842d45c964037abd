/*
 * Builds a scrolling more-menu screen of collapsible sections: a hidden intro panel, then three
 * header rows, each followed by a panel that starts hidden. The constructor decodes the shared
 * arrow bitmaps. fillContent assembles the views, stores headers and panels in package-visible
 * fields, and attaches one click listener per header as its last step. The listeners read those
 * fields at click time and find each arrow by the icon drawable id that createHeaderRow set, so
 * icon names must match across files.
 */
package com.dallanex.quickpay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

public class MoreMenuPage extends BasePage {
    /**
     * Package-visible so the three header listeners can read and change these views directly; all
     * are assigned in fillContent before any listener is attached.
     */
    RelativeLayout aboutHeader;
    /**
     * Decoded once in the constructor and shared by every header row and listener to show the
     * collapsed (down) and expanded (up) states.
     */
    Bitmap arrowDownBitmap;
    Bitmap arrowUpBitmap;
    RelativeLayout cooperationHeader;
    LinearLayout cooperationPanel;
    RelativeLayout questionsHeader;
    LinearLayout questionsPanel;
    LinearLayout aboutPanel;
    /**
     * Starts hidden, and each header listener hides it again on every click.
     */
    LinearLayout introPanel;

    public MoreMenuPage(DallanexActivity activity) {
        super(activity);
        // The bitmaps are set after super returns; createHeaderRow reads arrowDownBitmap, so they
        // must exist before the headers are built.
        this.arrowDownBitmap = BitmapFactory.decodeResource(activity.getResources(), ResourceUtils
                .getDrawableId(activity, "ump_more_arrow_down"));
        this.arrowUpBitmap = BitmapFactory.decodeResource(activity.getResources(), ResourceUtils.getDrawableId(
                activity, "ump_more_arrow_up"));
    }

    @Override
    protected final void fillContent(LinearLayout paramLinearLayout) {
        paramLinearLayout.setBackgroundColor(getResources().getColor(17170443));
        paramLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutSizes.matchWidth));

        // The container is horizontal but receives only one child, the scroll view.
        paramLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // localObject1 is the vertical column holding every header and panel in display order; it
        // becomes the scroll view's only child.
        Object localObject1 = new LinearLayout(this.activity);
        ((LinearLayout) localObject1).setOrientation(LinearLayout.VERTICAL);

        // Fill-viewport stretches the column to at least the scroll view's height when the content
        // is shorter than the screen.
        Object localObject2 = new ScrollView(this.activity);
        ((ScrollView) localObject2).setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ((ScrollView) localObject2).setFillViewport(true);

        this.introPanel = new LinearLayout(this.activity);
        this.introPanel.setId(0);
        this.introPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutSizes.matchWidth));

        this.introPanel.setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity, 10.0F),
                DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity, 10.0F));

        this.introPanel.setOrientation(LinearLayout.VERTICAL);
        this.introPanel.setVisibility(View.GONE);

        // localObject3 is typed Object and reused for TextViews, LinearLayouts and ImageViews in
        // turn, so each use casts to whatever was last assigned.
        Object localObject3 = new TextView(this.activity);
        // The intro is a fixed three-character title, a newline, and the text of the catalog's
        // first entry, which the cast requires to be a HelpItem.
        SpannableString introStr = new SpannableString(
                "信用卡\n" + ((HelpItem) QuickPayFaqCatalog.faqEntries.get(0)).getText()
                );
        // The span runs from 0 to 3, so it colors exactly the three title characters and stops
        // before the newline.
        introStr.setSpan(new ForegroundColorSpan(ThemeColors.HIGHLIGHT_TEXT), 0, 3,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) localObject3).setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(
                this.activity, 5.0F), DensityUtil.dip2px(this.activity, 5.0F), 0);
        ((TextView) localObject3).setTextColor(ThemeColors.NORMAL_TEXT);
        ((TextView) localObject3).setText(introStr);
        this.introPanel.addView((View) localObject3);
        ((LinearLayout) localObject1).addView(this.introPanel);

        // createHeaderRow gives the arrow the id of the named icon drawable;
        // QuestionsClickListener looks the arrow up by the same name.
        this.questionsHeader = createHeaderRow("ump_more_questions", "常见问题");

        this.questionsPanel = new LinearLayout(this.activity);
        this.questionsPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutSizes.matchWidth));

        this.questionsPanel.setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity,
                10.0F), DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity, 10.0F));

        this.questionsPanel.setOrientation(LinearLayout.VERTICAL);
        this.questionsPanel.setVisibility(View.GONE);

        // The highlighted span covers the question line, including its trailing question mark.
        TextView tv1 = createAnswerText(
                "1.如何查看信用卡的有效期与CVN2信息？\n信用卡卡号为信用卡正面的最长数字，有效期为信用卡中间的带/的两个数字信息(如08/13,前面是月份，后面是年份)，安全码为信用卡背面签名栏数字后三位。",
                "1.".length() + 19);
        // For the first item, the span end is 2 + 19 = 21. The question after "1." has 19
        // characters, counting CVN2's four and the full-width question mark, so index 21 is the
        // newline and stays uncolored.
        this.questionsPanel.addView(tv1);

        String str8 = "2.收不到短信验证码怎么办？\n网络通讯异常时会造成短信丢失或延时，如果出现丢失或者延时未收到短信，需要您耐心等待一下，并请确认您的短信没有被安全软件拦截。您也可以尝试再次点击页面上的“获取”按钮，重新获取验证码。如有疑问请致电：4001234567。";

        // Same rule: the "2." prefix plus the 12 question characters up to and including the
        // question mark gives 14. Each later count is that question's own length, so editing a
        // question means updating its number.
        TextView tv2 = createAnswerText(str8, "2.".length() + 12);
        this.questionsPanel.addView(tv2);

        String str3 = "3.银行预留手机号码错误？\n银行预留手机号码错误，应致电相关发卡银行进行修改。";

        TextView tv3 = createAnswerText(str3, "3.".length() + 11);
        this.questionsPanel.addView(tv3);

        String str4 = "4.我在银行预留的手机号码已停用怎么办？\n银行预留手机号码错误，应致电相关发卡银行进行修改。";

        TextView tv4 = createAnswerText(str4, "4.".length() + 18);
        this.questionsPanel.addView(tv4);

        String str5 = "5.手机支付单笔支付限额是多少？\n单笔支付限额以发卡行规定限额为准。";
        TextView tv5 = createAnswerText(str5, "5.".length() + 14);
        this.questionsPanel.addView(tv5);

        String str6 = "6.如何使用快捷支付？\n当用户成功在U付收银台成功支付过一笔订单的用户，在下次支付时，可以不必输入银行卡号，快速选择历史卡进行支付。";
        TextView tv6 = createAnswerText(str6, "6.".length() + 9);
        this.questionsPanel.addView(tv6);

        String str7 = "7.银行卡扣款成功了却显示支付失败？\n如果您确认已扣款已成功了，由于网络延迟原因返回信息有误，请您不必着急，以商户客户端支付结果为准。";
        TextView tv7 = createAnswerText(str7, "7.".length() + 16);
        this.questionsPanel.addView(tv7);

        String str9 = "8.信息泄露如何处理？\n若发生银行卡遗失、密码泄露，请第一时间致电发卡行冻结相关银行卡。";
        TextView tv8 = createAnswerText(str9, "8.".length() + 9);
        this.questionsPanel.addView(tv8);

        ((LinearLayout) localObject1).addView(this.questionsHeader);
        ((LinearLayout) localObject1).addView(this.questionsPanel);

        // The cooperation panel holds three label-and-value rows. Each row is a vertical
        // LinearLayout with a highlighted label above an auto-linked value.
        this.cooperationHeader = createHeaderRow("ump_more_cooporation", "我想合作");

        this.cooperationPanel = new LinearLayout(this.activity);
        this.cooperationPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutSizes.matchWidth));

        this.cooperationPanel.setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity,
                10.0F), DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity, 10.0F));

        this.cooperationPanel.setOrientation(LinearLayout.VERTICAL);
        this.cooperationPanel.setVisibility(View.GONE);

        // The first row has no top padding; the next two add 10dp on top to separate them.
        localObject3 = new LinearLayout(this.activity);
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(LayoutSizes.wrapSize);

        ((LinearLayout) localObject3).setPadding(DensityUtil.dip2px(this.activity, 10.0F), 0,
                DensityUtil.dip2px(this.activity, 10.0F), 0);

        ((LinearLayout) localObject3).setLayoutParams(localLayoutParams3);

        ((LinearLayout) localObject3).setOrientation(LinearLayout.VERTICAL);

        TextView localTextView3 = new TextView(this.activity);
        localTextView3.setTextColor(ThemeColors.HIGHLIGHT_TEXT);
        localTextView3.setText("U付手机支付：");

        ((LinearLayout) localObject3).addView(localTextView3);

        localTextView3 = new TextView(this.activity);

        localTextView3.setTextColor(ThemeColors.NORMAL_TEXT);

        localTextView3.setPadding(DensityUtil.dip2px(this.activity, 0.0F), 0, 0, 0);

        // The auto-link mask makes matching text in the value clickable. Each value row sets its
        // own mask, which must fit the kind of text it shows.
        localTextView3.setAutoLinkMask(1);
        localTextView3.setText("m.wallet.example");

        ((LinearLayout) localObject3).addView(localTextView3);

        this.cooperationPanel.addView((View) localObject3);

        localObject3 = new LinearLayout(this.activity);
        localLayoutParams3 = new LinearLayout.LayoutParams(LayoutSizes.wrapSize);

        ((LinearLayout) localObject3).setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(
                this.activity, 10.0F), DensityUtil.dip2px(this.activity, 10.0F), 0);

        ((LinearLayout) localObject3).setLayoutParams(localLayoutParams3);

        ((LinearLayout) localObject3).setOrientation(LinearLayout.VERTICAL);

        localTextView3 = new TextView(this.activity);
        localTextView3.setTextColor(ThemeColors.HIGHLIGHT_TEXT);
        localTextView3.setText("U付业务门户：");

        ((LinearLayout) localObject3).addView(localTextView3);

        localTextView3 = new TextView(this.activity);

        localTextView3.setTextColor(ThemeColors.NORMAL_TEXT);

        localTextView3.setPadding(DensityUtil.dip2px(this.activity, 0.0F), 0, 0, 0);

        localTextView3.setAutoLinkMask(1);
        localTextView3.setText("www.portal.example");

        ((LinearLayout) localObject3).addView(localTextView3);

        this.cooperationPanel.addView((View) localObject3);

        localObject3 = new LinearLayout(this.activity);
        localLayoutParams3 = new LinearLayout.LayoutParams(LayoutSizes.wrapSize);

        ((LinearLayout) localObject3).setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(
                this.activity, 10.0F), DensityUtil.dip2px(this.activity, 10.0F), 0);

        ((LinearLayout) localObject3).setLayoutParams(localLayoutParams3);

        ((LinearLayout) localObject3).setOrientation(LinearLayout.VERTICAL);

        localTextView3 = new TextView(this.activity);
        localTextView3.setTextColor(ThemeColors.HIGHLIGHT_TEXT);
        localTextView3.setText("业务联系邮箱：");

        ((LinearLayout) localObject3).addView(localTextView3);

        localTextView3 = new TextView(this.activity);

        localTextView3.setTextColor(ThemeColors.NORMAL_TEXT);

        localTextView3.setPadding(DensityUtil.dip2px(this.activity, 0.0F), 0, 0, 0);

        localTextView3.setAutoLinkMask(2);
        localTextView3.setText("user@wallet.example");

        ((LinearLayout) localObject3).addView(localTextView3);

        this.cooperationPanel.addView((View) localObject3);

        ((LinearLayout) localObject1).addView(this.cooperationHeader);
        ((LinearLayout) localObject1).addView(this.cooperationPanel);

        this.aboutHeader = createHeaderRow("ump_more_about", "关于");

        this.aboutPanel = new LinearLayout(this.activity);
        this.aboutPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutSizes.matchWidth));

        this.aboutPanel.setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity,
                10.0F), DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity, 10.0F));

        this.aboutPanel.setOrientation(LinearLayout.VERTICAL);
        this.aboutPanel.setVisibility(View.GONE);

        localObject3 = new TextView(this.activity);
        SpannableString aboutStr = new SpannableString("U付一键支付\n版本号： V1.3\n适用于Android1.6及以上操作系统");
        ((TextView) localObject3).setTextColor(ThemeColors.NORMAL_TEXT);
        ((TextView) localObject3).setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(
                this.activity, 5.0F), DensityUtil.dip2px(this.activity, 5.0F), 0);
        ((TextView) localObject3).setText(aboutStr);
        this.aboutPanel.addView((View) localObject3);

        // Each divider is an ImageView that uses the same drawable as its background, with 10dp
        // margins above and below. The three divider blocks are built identically.
        localObject3 = new ImageView(this.activity);
        LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(matchWidthParams());
        localLayoutParams6.setMargins(0, DensityUtil.dip2px(this.activity, 10.0F), 0,
                DensityUtil.dip2px(this.activity, 10.0F));
        ((ImageView) localObject3).setLayoutParams(localLayoutParams6);
        ((ImageView) localObject3).setBackgroundResource(ResourceUtils.getDrawableId(this.activity,
                "ump_orderdetail_divideline"));
        this.aboutPanel.addView((View) localObject3);

        // Unlike the cooperation rows, this row is horizontal, so label and number sit side by
        // side with 10dp padding before the number.
        localObject3 = new LinearLayout(this.activity);
        localLayoutParams3 = new LinearLayout.LayoutParams(LayoutSizes.wrapSize);
        ((LinearLayout) localObject3).setPadding(DensityUtil.dip2px(this.activity, 10.0F), 0,
                DensityUtil.dip2px(this.activity, 10.0F), 0);
        ((LinearLayout) localObject3).setLayoutParams(localLayoutParams3);
        ((LinearLayout) localObject3).setOrientation(LinearLayout.HORIZONTAL);

        localTextView3 = new TextView(this.activity);
        localTextView3.setTextColor(ThemeColors.NORMAL_TEXT);
        localTextView3.setText("客服电话：");
        ((LinearLayout) localObject3).addView(localTextView3);

        localTextView3 = new TextView(this.activity);
        localTextView3.setTextColor(ThemeColors.NORMAL_TEXT);
        localTextView3
                .setPadding(DensityUtil.dip2px(this.activity, 10.0F), 0, 0, 0);
        localTextView3.setAutoLinkMask(4);
        localTextView3.setText("4001 234567");
        ((LinearLayout) localObject3).addView(localTextView3);
        this.aboutPanel.addView((View) localObject3);

        localObject3 = new ImageView(this.activity);
        localLayoutParams6 = new LinearLayout.LayoutParams(matchWidthParams());
        localLayoutParams6.setMargins(0, DensityUtil.dip2px(this.activity, 10.0F), 0,
                DensityUtil.dip2px(this.activity, 10.0F));
        ((ImageView) localObject3).setLayoutParams(localLayoutParams6);
        ((ImageView) localObject3).setBackgroundResource(ResourceUtils.getDrawableId(this.activity,
                "ump_orderdetail_divideline"));
        this.aboutPanel.addView((View) localObject3);

        localObject3 = new TextView(this.activity);
        // localTextView3 now aliases the same TextView as localObject3, so setting it up this way
        // configures the view added below.
        localTextView3 = (TextView) localObject3;
        localTextView3.setTextColor(ThemeColors.NORMAL_TEXT);
        localTextView3.setPadding(DensityUtil.dip2px(this.activity, 10.0F), 0,
                DensityUtil.dip2px(this.activity, 5.0F), 0);

        localTextView3.setText("示例科技 版权所有 \nCopyright© 2003-2014");

        this.aboutPanel.addView((View) localObject3);

        localObject3 = new ImageView(this.activity);
        localLayoutParams6 = new LinearLayout.LayoutParams(matchWidthParams());
        localLayoutParams6.setMargins(0, DensityUtil.dip2px(this.activity, 10.0F), 0,
                DensityUtil.dip2px(this.activity, 10.0F));
        ((ImageView) localObject3).setLayoutParams(localLayoutParams6);
        ((ImageView) localObject3).setBackgroundResource(ResourceUtils.getDrawableId(this.activity,
                "ump_orderdetail_divideline"));
        this.aboutPanel.addView((View) localObject3);

        ((LinearLayout) localObject1).addView(this.aboutHeader);
        ((LinearLayout) localObject1).addView(this.aboutPanel);

        ((ScrollView) localObject2)
                .addView((View) localObject1, new FrameLayout.LayoutParams(-1, -1));

        // Only the scroll view enters the container; the column was placed inside it just above
        // with full-size frame parameters.
        paramLinearLayout.addView((View) localObject2);

        // Listeners are attached only after every header and panel field is set, because each
        // listener reads all four panels and three headers on every click.
        this.questionsHeader.setOnClickListener(new QuestionsClickListener(this));

        this.cooperationHeader.setOnClickListener(new CooperationClickListener(this));

        this.aboutHeader.setOnClickListener(new AboutClickListener(this));
    }

    /**
     * Returns a new StateListDrawable on each call, so every header row gets its own instance. A
     * StateListDrawable uses the first entry whose states all match, so both pressed entries must
     * stay ahead of the plain enabled ones. The empty state set matches anything and acts as the
     * fallback. Pressed rows show the touch background; all others show the normal one.
     */
    public Drawable getItemBackground() {
        StateListDrawable localStateListDrawable = new StateListDrawable();
        Drawable localDrawable1 = this.activity.getResources().getDrawable(
                ResourceUtils.getDrawableId(this.activity, "ump_more_bg_touch"));
        Drawable localDrawable2 = this.activity.getResources().getDrawable(
                ResourceUtils.getDrawableId(this.activity, "ump_more_bg_normal"));
        // State ids: 16842910 enabled, 16842908 focused, 16842919 pressed.
        localStateListDrawable.addState(new int[] { 16842910, 16842908, 16842919 }, localDrawable1);

        localStateListDrawable.addState(new int[] { 16842910, 16842919 }, localDrawable1);

        localStateListDrawable.addState(new int[] { 16842910, 16842908 }, localDrawable2);

        localStateListDrawable.addState(new int[] { 16842910 }, localDrawable2);

        localStateListDrawable.addState(new int[0], localDrawable2);

        return localStateListDrawable;
    }

    /**
     * Builds a header row of three children: the named icon at the left with a 10dp margin, the
     * title 50dp from the left, and the down arrow with a 15dp right margin. The icon's drawable
     * id is resolved once. It is used both to decode the icon and as the arrow's view id. The icon
     * gets no id, so findViewById with that value returns the arrow.
     */
    private RelativeLayout createHeaderRow(String paramString1, String paramString2) {

        int i = ResourceUtils.getDrawableId(this.activity, paramString1);
        RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
        localRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutSizes.matchWidth));

        localRelativeLayout.setBackgroundDrawable(getItemBackground());

        localRelativeLayout.setGravity(7);

        ImageView localImageView = new ImageView(this.activity);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapSize);

        localLayoutParams.addRule(15);
        localLayoutParams.setMargins(DensityUtil.dip2px(this.activity, 10.0F), 0, 0, 0);
        localImageView.setLayoutParams(localLayoutParams);
        localImageView.setImageBitmap(BitmapFactory.decodeResource(this.activity.getResources(), i));
        localRelativeLayout.addView(localImageView);

        TextView localTextView = new TextView(this.activity);
        localLayoutParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapSize);
        localLayoutParams.addRule(15);

        localLayoutParams.setMargins(DensityUtil.dip2px(this.activity, 50.0F), 0, 0, 0);
        localTextView.setLayoutParams(localLayoutParams);

        // setTextSize with a bare float uses scaled pixels, the TextView default unit.
        localTextView.setTextSize(16.0F);

        localTextView.setTextColor(ThemeColors.TITLE_TEXT);

        localTextView.setText(paramString2);
        localRelativeLayout.addView(localTextView);

        localImageView = new ImageView(this.activity);
        localLayoutParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapSize);

        localLayoutParams.addRule(11);

        localLayoutParams.addRule(15);
        localLayoutParams.setMargins(0, 0, DensityUtil.dip2px(this.activity, 15.0F), 0);
        localImageView.setLayoutParams(localLayoutParams);

        // The arrow reuses the icon's resource id as its view id so listeners can find it.
        localImageView.setImageBitmap(this.arrowDownBitmap);
        localImageView.setId(i);
        localRelativeLayout.addView(localImageView);

        return localRelativeLayout;
    }

    /**
     * Colors characters 0 up to paramInt with the highlight color and leaves the rest in the
     * normal text color. paramInt must not exceed the string's length, or setSpan rejects the
     * range. Callers pass the prefix length plus the question length so that only the question
     * line is highlighted.
     */
    private TextView createAnswerText(String paramString, int paramInt) {
        TextView localTextView1 = new TextView(this.activity);

        localTextView1.setPadding(DensityUtil.dip2px(this.activity, 10.0F), DensityUtil.dip2px(this.activity,
                5.0F), DensityUtil.dip2px(this.activity, 5.0F), DensityUtil.dip2px(this.activity, 5.0F));

        SpannableString localSpannableString = new SpannableString(paramString);
        localSpannableString.setSpan(new ForegroundColorSpan(ThemeColors.HIGHLIGHT_TEXT), 0, paramInt,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        localTextView1.setTextColor(ThemeColors.NORMAL_TEXT);
        localTextView1.setText(localSpannableString);

        return localTextView1;
    }
}
