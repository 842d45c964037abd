/*
 * Shows a fixed product list in a ListView. When an item is tapped, it turns that product into a
 * quoted key=value order string, signs it with RsaSigner and hands it to PaySigner together with
 * messageHandler. While the payment runs, a progress dialog is kept in progressDialog. A message
 * with what 2 on messageHandler closes that dialog and passes the returned text to ResultParser.
 * onCreate must run first, because it fills products, which onItemClick indexes by list position,
 * and the back key and DialogCancelListener both end the activity through onKeyDown.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.RsaSigner;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.ui.res.FileDrawableLoader;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class AlixDemo extends Activity
  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  static String LOG_TAG = "AppDemo4";

  ListView listView = null;
  ProductAdapter adapter = null;
  ArrayList products;
  private ProgressDialog progressDialog = null;

  /**
   * Receives payment results posted back through PaySigner; only what 2 is acted on, and every
   * other code goes straight to the base handler unchanged.
   */
  private Handler messageHandler = new Handler()
  {
    public final void handleMessage(Message paramMessage)
    {
      try
      {
        // obj is expected to hold the raw result text; a non-String obj makes this cast throw,
        // which the outer catch only prints, so the message is dropped.
        String str = (String)paramMessage.obj;
        switch (paramMessage.what)
        {
        case 2:
        {
          // The progress dialog shown by onItemClick is closed before parsing, so it also
          // disappears when parsing fails.
          AlixDemo.this.dismissProgress();
          
          String log = AlixDemo.LOG_TAG;
          try {
			ResultParser resultparser;
			// Looks for the text after memo= and before ;result=, for example indexStart is 5 for
			// a result beginning with memo=; if ;result= is absent, indexend is -1 and substring
			// throws into the catch below.
			int indexStart = str.indexOf("memo=");
			indexStart += "memo=".length();
			int indexend = str.indexOf(";result=");
			str.substring(indexStart, indexend);

			// ResultParser is given the whole result string and this activity, and any exception
			// it throws is caught below.
			resultparser = new ResultParser(str, AlixDemo.this);			
			resultparser.parse();			

		  } catch (Exception e) {
			e.printStackTrace();
			// When parsing fails, the unparsed result text is shown in an alert so the user still
			// sees an outcome.
			AlipayInstallChecker.showAlert(AlixDemo.this,
					"提示", str, FileDrawableLoader.loadDrawable("pay_title_icon"));
		  }
          break;
        }
        default:
          break;
        }
        super.handleMessage(paramMessage);
        return;
      }
      catch (Exception localException) {
        // Errors from the cast or from the base handler are printed and otherwise ignored.
        localException.printStackTrace();
      }
    }
  };

  /**
   * Builds the catalog and the list UI; every product gets the same price text and a quantity of
   * 30, and list positions match indexes in products one to one, which onItemClick relies on.
   */
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    Log.v(LOG_TAG, "onCreate");

    NetworkUtil.isNetworkAvailable(this);

    ProductCatalog catalog = new ProductCatalog();
    ProductCatalog.Product product;

    // Product is an inner class of ProductCatalog, so each one is created through the catalog
    // instance.
    product = catalog.new Product();
    product.name = "123456";
    product.description = "2010\u65b0\u6b3eNIKE \u8010\u514b902\u7b2c\u4e09\u4ee3\u677f\u978b \u8010\u514b\u7537\u5973\u978b 386201 \u767d\u7ea2";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u9b45\u529b\u9999\u6c34";
    product.description = "\u65b0\u5e74\u7279\u60e0 adidas \u963f\u8fea\u8fbe\u65af\u8d70\u73e0 \u9999\u4f53\u6b62\u6c57\u8d70\u73e0 \u591a\u79cd\u9999\u578b\u53ef\u9009";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u73cd\u73e0\u9879\u94fe";
    product.description = "\u30102\u5143\u5305\u90ae\u3011\u97e9\u7248 \u97e9\u56fd \u6d41\u884c\u9970\u54c1\u592a\u9633\u82b1\u5c0f\u5de7\u96cf\u83ca \u73cd\u73e0\u9879\u94fe2M15";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u4e09\u661f \u539f\u88c5\u79fb\u52a8\u786c\u76d8";
    product.description = "\u4e09\u661f \u539f\u88c5\u79fb\u52a8\u786c\u76d8 S2 320G \u5e26\u52a0\u5bc6 \u4e09\u661fS2 \u97e9\u56fd\u539f\u88c5 \u5168\u56fd\u8054\u4fdd";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u53d1\u7b8d\u53d1\u5e26";
    product.description = "\u3010\u8089\u6765\u6765\u3011\u8d85\u70ed\u5356 \u767e\u53d8\u5c0f\u9886\u5dfe \u5154\u8033\u6735\u5e03\u827a\u53d1\u7b8d\u53d1\u5e26";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u53f0\u7248N97I";
    product.description = "\u53f0\u7248N97I \u6709\u8ff7\u4f60\u7248 \u53cc\u5361\u53cc\u5f85\u624b\u673a \u6302QQ JAVA \u7092\u80a1 \u6765\u7535\u5f52\u5c5e\u5730 \u540c\u6b3e\u6bd4\u4ef7 ";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u82f9\u679c\u624b\u673a";
    product.description = "\u5c71\u5be8\u56fd\u4ea7\u7ea2\u82f9\u679c\u624b\u673a Hiphone I9 JAVA QQ\u540e\u53f0 \u98de\u4fe1 \u7092\u80a1 UC";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u8774\u8776\u7ed3";
    product.description = "\u3010\u9970\u54c1\u5b9e\u7269\u62cd\u6444\u3011\u6ee130\u5305\u90ae \u4e09\u5c42\u7ef8\u7f0e\u7c89\u8272 \u8774\u8776\u7ed3\u516c\u4e3b\u53d1\u7b8d\u591a\u8272\u5165";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u97e9\u7248\u96ea\u7eba";
    product.description = "\u9970\u54c1\u6279\u53d1\u4ef7 \u97e9\u7248\u96ea\u7eba\u7eb1\u5706\u70b9\u5e03\u82b1\u6735 \u5c71\u8336\u73ab\u7470\u82b1 \u53d1\u5708\u80f8\u9488\u4e24\u7528 6002";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u4e94\u7687\u7eb8\u7bb1";
    product.description = "\u52a0\u56fa\u7eb8\u7bb1 \u4f1a\u5458\u5305\u5feb\u9012\u62cd\u597d\u53bb\u8fd0\u8d39\u51b2\u7eb8\u7bb1\u9996\u4e2a\u4e94\u7687";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "MF\u5531\u7247";
    product.description = "\u3010\u6b63\u7248\u3011MF\u5531\u7247 HIFI\u6bd2\u836f4 \u6bd2\u836f\u6d85\u78d0\u518d\u9020 \u6d77\u6d1b \u56e0\u65b04\u53f7HD\u5929\u789f1CD";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u5b66\u4e60\u673a";
    product.description = "\u516d\u4eba\u884c\u8001\u53cb\u8bb0friends\u516810\u5b63\u82f1\u8bed\u5b66\u4e60\u673a\u7248 MP3\u7248\u5b50\u7cbe\u8bfb\u7b14\u8bb0";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u8054\u534e\u5361";
    product.description = "\u8054\u534eOK\u5361\uff0c\u7279\u4ef7\u4f9b\u5e94\u8054\u534e\u5361\uff0c\u8054\u534eOK\u5361\uff0c\u79ef\u70b9\u5361982\u6298 \u5361\u5bc6\u6216\u4ee3\u5145";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u7cbd\u5b50\u6279\u53d1";
    product.description = "\u5609\u5174\u7cbd\u5b50\u6279\u53d1\u56e2\u8d2d\u771f\u771f\u8001\u8001\u4e4b\u5927\u8089\u7cbd";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u8bdd\u8d39\u5145\u503c";
    product.description = "\u3010\u56db\u94bb\u4fe1\u8a89\u3011\u5317\u4eac\u79fb\u52a830\u5143 \u7535\u8111\u5168\u81ea\u52a8\u5145\u503c 1\u523010\u5206\u949f\u5185\u5230\u8d26";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u77ed\u8896T\u6064";
    product.description = "\u7231\u9a6c\u4ed5\u7537\u88c5\u77ed\u8896T\u60642010\u65b0\u6b3e\u65f6\u5c1a\u590f\u88c5\u97e9\u7248\u7537\u58ebT\u6064\u6b63\u54c1\u539f\u5355\u5706\u9886\u4fee\u8eab";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u7530\u56ed\u6c99\u53d1";
    product.description = "\u73af\u4fdd \u97e9\u5f0f\u7530\u56ed\u6c99\u53d1/\u5e03\u827a\u6c99\u53d1/\u73b0\u4ee3\u6c99\u53d1/\u7279\u4ef7\u7530\u56ed\u6c99\u53d1<\u53ef\u5b9a\u505a>";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u590f\u5b63\u767b\u5c71\u978b";
    product.description = "8071\u7537\u5973\u58eb\u4e13\u67dc\u6b63\u54c1\u590f\u5b63\u6237\u5916\u9632\u6ed1\u978b\u6237\u5916\u978b\u767b\u5c71\u978b\u5f92\u6b65\u978b\u9632\u6c34\u900f\u6c14\u7070";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "\u7cbe\u54c1\u5a03\u5a03";
    product.description = "\u5b9c\u5bb6\u5b9c\u7cbe\u54c1\u5a03\u5a03\uff0c\u8d85\u67d4\u77ed\u6bdb\u7ed2\u6d77\u8c5a\u62b1\u6795 75\u5398\u7c73 \u5168\u56fd\u5305\u90ae";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    product = catalog.new Product();
    product.name = "HTC G5 \u8c37\u6b4cG5";
    product.description = "HTC G5 \u8c37\u6b4cG5 Google G5 \u5148\u9a8c\u8d27\u540e\u4ed8\u6b3e \u652f\u7968\u5237\u5361 \u6613\u4eba\u5728\u7ebf";
    product.price = "\u4e00\u53e3\u4ef7:0.01";
    product.quantity = 30;
    catalog.products.add(product);

    // The same list object backs both the adapter and the lookups in onItemClick, so a tapped row
    // always maps to the product shown there.
    this.products = catalog.products;
    this.adapter = new ProductAdapter(this.products);
    this.listView = new ListView(this);
    setContentView(this.listView);
    this.listView.setAdapter(this.adapter);
    // Clicks start a payment; long clicks are registered too, but onItemLongClick declines them.
    this.listView.setOnItemClickListener(this);
    this.listView.setOnItemLongClickListener(this);
  }

  /**
   * Builds, signs and submits an order for the product at position paramInt, and returns silently
   * when no network is available.
   */
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    boolean state = NetworkUtil.isNetworkAvailable(this);
    if (!state) {
      return;
    }
    // partner and seller are both left empty here
    if (("".length() <= 0) || "".length() <= 0) {
      // Reached when partner or seller is empty: the alert points to the config file to fill in,
      // and the method returns without building an order.
      AlipayInstallChecker.showAlert(this, "提示", "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。", FileDrawableLoader.loadDrawable("pay_title_icon"));
      return;
    }
    
    try
    {
      // Fields are joined as key="value" pairs separated by &, and this exact string is what gets
      // signed, so any change in field order or quoting changes the signature.
      String orderInfo = "partner=\"\"";
      orderInfo = orderInfo + "&";
      orderInfo = orderInfo + "seller=\"\"";
      orderInfo = orderInfo + "&";

      // out_trade_no is ten digits of month, day and time plus a random int, cut to 15 characters:
      // 0315142530 followed by 123456789 gives 031514253012345. nextInt can be negative, so a
      // minus sign may appear; if the random part has fewer than five characters, substring throws
      // and the catch shows the failure toast.
      String outTradeNo = new SimpleDateFormat("MMddHHmmss").format(new Date());
      Random localRandom = new Random();
      outTradeNo = outTradeNo + localRandom.nextInt();
      outTradeNo = outTradeNo.substring(0, 15);
      orderInfo = orderInfo + "out_trade_no=\"" + outTradeNo + "\"";
      orderInfo = orderInfo + "&";
      orderInfo = orderInfo + "subject=\"" + ((ProductCatalog.Product)this.products.get(paramInt)).name + "\"";
      orderInfo = orderInfo + "&";
      orderInfo = orderInfo + "body=\"" + ((ProductCatalog.Product)this.products.get(paramInt)).description + "\"";
      orderInfo = orderInfo + "&";
      // Removes the price label prefix, so a stored price of that label followed by 0.01 is sent
      // as total_fee 0.01.
      orderInfo = orderInfo + "total_fee=\"" + ((ProductCatalog.Product)this.products.get(paramInt)).price.replace("一口价:", "") + "\"";
      orderInfo = orderInfo + "&";
      orderInfo = orderInfo + "notify_url=\"" + "http://notify.demo.example/index.jsp" + "\"";

      // The signature covers everything built so far, so sign and sign_type are appended only
      // after signing and are not part of the signed text.
      String signature = RsaSigner.sign(orderInfo, "");

      // The one-argument URLEncoder.encode uses the platform default charset; encoding keeps
      // characters such as + and / intact inside the quoted sign value.
      String encodedSignature = URLEncoder.encode(signature);
      orderInfo = orderInfo + "&sign=\"" + encodedSignature + "\"&sign_type=\"RSA\""; 
      
      PaySigner localPaySigner = new PaySigner();
      // The result later comes back on messageHandler as what 2. Only when pay returns true is a
      // progress dialog shown, and any earlier one is dismissed first, so a single dialog is
      // tracked.
      if (localPaySigner.pay(orderInfo, this.messageHandler, this))
      {
        dismissProgress();
        this.progressDialog = AlipayInstallChecker.showProgress(this, "正在支付");
      }
      return;
    }
    catch (Exception localException) {
       // Any exception while building, signing or submitting ends in a short toast with the
       // pay_remote_call_failed string.
       DrawableLoader.getInstance(this);
       Toast.makeText(this, DrawableLoader.getString("pay_remote_call_failed", new Object[0]), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returning false leaves long presses unconsumed, so only default handling happens.
   */
  public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    return false;
  }

  /**
   * Does nothing when no dialog is tracked. Clearing the field afterwards lets onItemClick and
   * messageHandler call this repeatedly.
   */
  final void dismissProgress()
  {
    try {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Key code 4 is the back key: it finishes the activity and reports the event as handled. Every
   * other key returns false without reaching the base class.
   */
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == 4) {
      String str = LOG_TAG;
      
      finish();
      return true;
    }
    return false;
  }

  /**
   * Dismisses a dialog still open at teardown; the catch keeps an exception here, such as when
   * progressDialog is null, from escaping onDestroy.
   */
  public void onDestroy() {
    super.onDestroy();

    Log.v(LOG_TAG, "onDestroy");
    try
    {
      this.progressDialog.dismiss();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Cancel listener that treats cancelling a dialog like pressing back on the activity it holds.
   */
  static final class DialogCancelListener
    implements DialogInterface.OnCancelListener
  {
    Activity activity;

    DialogCancelListener(Activity paramActivity)
    {
      this.activity = paramActivity;
    }

    public final void onCancel(DialogInterface paramDialogInterface)
    {
      // Sends code 4 with a null event; AlixDemo.onKeyDown reads only the code, so for that
      // activity this finishes it.
      this.activity.onKeyDown(4, null);
    }
  }
}
