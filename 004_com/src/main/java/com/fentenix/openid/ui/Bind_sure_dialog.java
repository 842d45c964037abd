/*
 * Builds a bordered dialog panel in code: a full-size root frame holding a fixed-width vertical
 * box with a title bar, a user-name entry row and a two-button row. The name row lays a label over
 * a full-width EditText whose left padding clears it. The button row splits its width evenly
 * between cancel and next. Callers find the EditText and buttons through the ID constants.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonBackgrounds;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.titlebar.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

public class Bind_sure_dialog {

	/**
	 * These ids are assigned with setId so the edit and buttons can be looked up in the returned
	 * tree.
	 */
	public static final int ID_USER_NAME_EIDT = 21777;		
	public static final int ID_SURE_BTN = 21778;		
	public static final int ID_CANCEL_BTN = 21779;		
	
	public static View getView(Activity context){
        //  create and add our root layout
        FrameLayout mainLayout = new FrameLayout(context);
        // The root fills its parent but gets no background of its own; the bordered box is the
        // only surface drawn here.
        mainLayout.setLayoutParams(
                new LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT
                )
        );

        //  the dialog itself
        LinearLayout dialog = new LinearLayout(context);
        mainLayout.addView(dialog);
        // Width and minimum width are both 280 dip, so the box is fixed at that width regardless
        // of its content.
        int marginWidth = DensityUtils.dipToPx(280, context);

        int minWidth = DensityUtils.dipToPx(280, context);
        // These layout params set no gravity, so the box sits at the top-left of the root frame.
        dialog.setLayoutParams(
                new FrameLayout.LayoutParams(
                            marginWidth, 
                            LayoutParams.WRAP_CONTENT
                )
        );
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setBackgroundDrawable(
                BackgroundDrawables.createBorderedBox(context)
        );
        dialog.setMinimumWidth(minWidth);
        
        FrameLayout frameLayout = new FrameLayout(context);
        
        // getInstance runs before each static getId lookup; its return value is not used.
        ResourceHelper.getInstance(context);
        frameLayout.setId(ResourceHelper.getId("titlebar"));
        LinearLayout.LayoutParams titlelayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
    			LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(titlelayoutParams);
        // TitleBarView.createTitleBar supplies the title content, placed in a frame whose id comes
        // from the "titlebar" resource name.
        frameLayout.addView(TitleBarView.createTitleBar(context));
        dialog.addView(frameLayout);

        //  the dialog message       
        TextView dlg_tv = new TextView(
                context
        );
        ResourceHelper.getInstance(context);
        dlg_tv.setId(
                ResourceHelper.getId("dlg_tv")
        );
        int small_space = DensityUtils.dipToPx(5, context);
        int padding70dip = DensityUtils.dipToPx(70, context);
        int padding50dip = DensityUtils.dipToPx(50, context);
        int padding10dip = DensityUtils.dipToPx(10, context);
        int padding12dip = DensityUtils.dipToPx(12, context);
        int padding15dip = DensityUtils.dipToPx(15, context);
        
        
        //设置EditText
        RelativeLayout user_name_layout = new RelativeLayout(context);
        user_name_layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
        		LayoutParams.WRAP_CONTENT));
        dialog.addView(user_name_layout);
        /*---------- user_name_edit ----------*/
        EditText user_name_edit = new EditText(context);
        user_name_edit.setId(ID_USER_NAME_EIDT);
        user_name_edit.setSingleLine();
        // A plain LayoutParams carrying only width and height is copied into a
        // RelativeLayout.LayoutParams. That copy starts with no rules, and the centering rule and
        // margins are added to it next.
        LayoutParams lpUserName = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams userNameLp = 
        		new RelativeLayout.LayoutParams(lpUserName);
        userNameLp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        // 50 dip above and below the edit give this row its vertical space inside the box, and 10
        // dip side margins inset it from the border.
        userNameLp.setMargins(padding10dip, padding50dip, padding10dip, padding50dip);
        // The 72 dip left padding leaves room for the label overlaid at the row's left, which
        // starts 12 dip in.
        user_name_edit.setPadding(DensityUtils.dipToPx(72, context), 0, 0, 0);
        user_name_edit.setHint("1-39位字符 ");
        user_name_edit.setBackgroundDrawable(
        		BackgroundDrawables.createFadedBox(context));
        // setHeight fixes the edit at 38 dip even though its layout height is WRAP_CONTENT.
        user_name_edit.setHeight(DensityUtils.dipToPx(38, context));
        user_name_layout.addView(user_name_edit,userNameLp);
        /*---------- unic_user_name_txt ----------*/
        TextView unic_user_name_txt = new TextView(context);
        unic_user_name_txt.setText("用户名：");
        unic_user_name_txt.setTextColor(Color.parseColor("#444444"));
        unic_user_name_txt.setTextSize(16);
        LayoutParams lpUnicUserName = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams uicUserNameLp = 
        		new RelativeLayout.LayoutParams(lpUnicUserName);
        uicUserNameLp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        // The label is added after the edit, so it draws on top of it, 12 dip from the row's left
        // edge and centered vertically like the edit.
        uicUserNameLp.setMargins(padding12dip, 0, small_space, 0);
        user_name_layout.addView(unic_user_name_txt,uicUserNameLp);
        
        //  the dialog buttons   
        LinearLayout buttons = new LinearLayout(context);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Padding on the row, rather than margins on each button, gives 10 dip around the buttons
        // and 15 dip under them.
        buttons.setPadding(padding10dip, padding10dip, padding10dip, padding15dip);
        buttons.setLayoutParams(buttonsParams);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        dialog.addView(buttons);

        //  the dialog "cancel" button
        int padding7dip = DensityUtils.dipToPx(7, context);
        int padding40dip = DensityUtils.dipToPx(40, context);
        Button cancelButton = new Button(context);
        cancelButton.setId(ID_CANCEL_BTN);
        // Width 0 with weight 1 on both buttons makes them split the row equally. The 5 dip inner
        // margin on each adds up to a 10 dip gap between them.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, padding40dip);
        cancelParams.weight = 1;
        cancelParams.setMargins(0, 0, small_space, 0);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setText("取消");
        cancelButton.setBackgroundDrawable(ButtonBackgrounds.createGrayButton(context));
        cancelButton.setTextColor(Color.parseColor("#808080"));
        cancelButton.setPadding(padding7dip, padding7dip, padding7dip, padding7dip);
        // Both buttons take their text size from DensityUtils.getTextSize, so they match.
        cancelButton.setTextSize(DensityUtils.getTextSize(context));
        buttons.addView(cancelButton);

        //  the dialog "ok" button
        Button okButton = new Button(context);
        okButton.setId(ID_SURE_BTN);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(0, padding40dip);
        okParams.weight = 1;
        okParams.setMargins(small_space, 0, 0, 0);
        okButton.setLayoutParams(okParams);
        okButton.setText("下一步");
        okButton.setBackgroundDrawable(ButtonBackgrounds.createOrangeButton(context));
        okButton.setTextColor(Color.parseColor("#cc6600"));
        okButton.setPadding(padding7dip, padding7dip, padding7dip, padding7dip);
        okButton.setTextSize(DensityUtils.getTextSize(context));
        buttons.addView(okButton);
        
        return mainLayout;
	}
	
}
