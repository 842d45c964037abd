package com.dallanex.quickpay;

import java.io.File;

final class FileResultCallback implements FileResultListener {

    final File file;

    FileResultCallback(File file1) {
        super();
        file = file1;
    }

    public final void onResult(FileResult fileresult) {
    		PostRunnable r = new PostRunnable(this, fileresult);
    		if(Analytics.handler==null){
    			return ;
    		}
    		Analytics.handler.post(r);
    }

}
