/*
 * A non-cancelable, partly transparent dialog whose content is LoadingView's progress bar, rebuilt
 * on every show.
 */
package mm.purchasesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

import mm.purchasesdk.device.DeviceInfo;

/**
*<ul>
*<li>@ClassName:  LoadingDialog</li>
*<li>@ClassNote:loadingdialog,用于显示数据加载ui</li>
*</ul>
*/
public final class LoadingDialog extends Dialog
{
	private LinearLayout contentLayout;
	private int windowType = 1003;
	private LoadingView loadingView;

	/**
	 * 构造函数
	 * @param context 应用程序句柄
	 */
	public LoadingDialog(Context context){
		  super(context, 16973829 );
		  // The cast requires an Activity context; the owner stored here is what dismiss()
		  // compares against.
		  setOwnerActivity((Activity)context);
		  getWindow().requestFeature(1);
		  WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		  // Alpha 0.8 draws the whole window at 80% opacity.
		  localLayoutParams.alpha = 0.8F;
		  getWindow().setAttributes(localLayoutParams);
	}

	/**
	 * 显示loadingdialog
	 */
	@Override
	public final void show(){
	    // Each show builds a fresh layout and LoadingView, so repeated shows do not reuse the old
	    // view tree.
	    this.contentLayout = new LinearLayout(DeviceInfo.getContext());
	    LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(-1, -1);
	    this.contentLayout.setOrientation(1);
	    this.contentLayout.setLayoutParams(LP);
	    loadingView = new LoadingView();
	    this.contentLayout.addView(loadingView.getView());
	    setContentView(this.contentLayout);
	    setCancelable(false);
	    super.show();
	}
	 @Override
	 public final void dismiss(){
		 // Dismissal is skipped unless the owner activity is the same object DeviceInfo currently
		 // returns as context.
		 if (getOwnerActivity() != DeviceInfo.getContext()){
		      return;
		    }
		 super.dismiss();
	 }
}
