/*
 * AsyncTask base that shows a non-cancelable loading dialog with the given message before the work
 * starts. It runs runTask on the background thread and passes its result to onResult, which
 * dismisses the dialog. Subclasses override runTask and onResult, and an override of onResult
 * should call super so the dialog is dismissed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fentenix.pay.mobile.ui.activity.LoadingDialog;

public class DialogAsyncTask extends AsyncTask
{
    /**等待框*/
    protected LoadingDialog dialog;
    /**上下文*/
    protected Activity activity;
    /**等待框显示的文本*/
    private String message;

    public DialogAsyncTask(Activity activity, String message)
    {  
        this.activity = activity;  
        this.message = message;
    }  
    
    /**
     * 运行任务, 用于子类重写
     * 
     * @return null
     */
    protected Void runTask()
    {
    	return null;
    }
    
    /**
     * 任务结果
     * 
     * @param result 任务结果
     */
    protected void onResult(Void result)
    {
    	dialog.dismiss();
    }
	
	@Override
	protected void onPreExecute()
	{
		dialog = new LoadingDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		onResult((Void)result);
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return runTask();
	}

}
