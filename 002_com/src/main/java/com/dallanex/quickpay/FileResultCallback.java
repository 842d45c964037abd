/*
 * Wraps an HTTP response in a RetCodeCheckTask carrying a FileResultDeliverer for the given file,
 * then posts the task to EventLogger's handler; if that handler is null, the response is dropped.
 */
package com.dallanex.quickpay;

import java.io.File;

final class FileResultCallback implements HttpCallback {

    final File file;

    FileResultCallback(File file1) {
        super();
        file = file1;
    }

    public final void onResponse(HttpResponseData fileresult) {
    		RetCodeCheckTask r = new RetCodeCheckTask(new FileResultDeliverer(file), fileresult);
    		if(EventLogger.handler==null){
    			return ;
    		}
    		EventLogger.handler.post(r);
    }

}
