/*
 * Shows a dialog holding a QR code built from the configured download address, with a close
 * button. onCreate loads the layout, then sizes and dims the window. It then starts a worker
 * thread that decodes a logo, has QrCodeGenerator build the bitmap and stores it in barcodeBitmap.
 * Message 0 to the handler then puts that bitmap into the image view.
 */
package com.fentenix.pay.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.tv.qrcode.QrCodeGenerator;

/**
 * 生成二维码的dialog
 */
public final class BarcodeDialog extends Dialog {
    private ImageView barcodeView;
    private Context context;
    private Button closeButton;
    private Bitmap barcodeBitmap;

    
	/**
	 * Bound to the looper of the thread that builds the dialog, so the image view is only touched
	 * there. The worker writes barcodeBitmap before it sends message 0.
	 */
	private Handler handler = new Handler() {
        public final void handleMessage(Message message) {
            switch (message.what) {
            case 0x0:
            	barcodeView.setImageBitmap(barcodeBitmap);
                return;
            }
        }
    };

    public BarcodeDialog(final Context context) {
        super(context);
        this.context = context;
    }
    
	@Override
	protected final void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayoutId(context, "fentenix_tv_down_load_dialog"));
		Window mWindow = getWindow();
		LayoutParams params = mWindow.getAttributes();
		Display display = mWindow.getWindowManager().getDefaultDisplay();  
		// The window takes 30% of the display width and 65% of its height. For example, 1920x1080
		// gives 576x702.
		params.width = (int) (display.getWidth() * 0.3);
		params.height = (int) (display.getHeight() * 0.65);
		params.flags = LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.7f;// 背景变暗程度 0-1之间
		mWindow.setAttributes(params);
		barcodeView = (ImageView) findViewById(ResourceHelper.getId(context,"dialog_down_url"));
		closeButton = (Button) findViewById(ResourceHelper.getId(context, "dialog_close"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			       if (isShowing()) {
			            dismiss();
			        }
			}
		});
        // QR side in pixels is 300 dp scaled by density and rounded. For example, density 1.5
        // gives (int) 450.5 = 450.
        final int size = (int) (300 * context.getResources().getDisplayMetrics().density + 0.5f);   
        new Thread(){  
            public void run() {  
                try {  
                	String barText = PayConfigHelper.getInstance(context).getDownUrl();
                	Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getDrawableId(context,"fentenix_tv_barcode_logo"));
                	barcodeBitmap = QrCodeGenerator.createQrBitmap(barText, size, logoBitmap);
                	// If any step above throws, the exception is only printed and no message is
                	// sent, so the image view keeps what the layout gave it.
                	handler.sendEmptyMessage(0x000);
                } catch (Exception e) {  
                	e.printStackTrace();
                }  
            }  
        }.start();
	}
}
