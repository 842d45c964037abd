/*
 * Builds, once per instance, a RelativeLayout holding one ProgressBar and hands it out through
 * getView, which LoadingDialog adds to its content.
 */
package mm.purchasesdk.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import mm.purchasesdk.device.DeviceInfo;

/**
*<ul>
*<li>@ClassName:  LoadingView</li>
*<li>@ClassNote:loadingview,显示加载中的view</li>
*</ul>
*/
public final class LoadingView
{
  private View view;
  
  public LoadingView(){
    RelativeLayout localRelativeLayout = new RelativeLayout(DeviceInfo.getContext());
    localRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    // Views are created with DeviceInfo's context, not a caller-supplied one.
    ProgressBar progressBar = new ProgressBar(DeviceInfo.getContext());
    RelativeLayout.LayoutParams RP = new RelativeLayout.LayoutParams(-2, -2);
    RP.addRule(13);
    progressBar.setLayoutParams(RP);
    localRelativeLayout.addView(progressBar);
    this.view = localRelativeLayout;
  }
  
  /**
 * 获取view
 * @return
 */
public final View getView(){
    // Returns the same view every call, so one instance can sit in only one parent at a time.
    return this.view;
  }
}
