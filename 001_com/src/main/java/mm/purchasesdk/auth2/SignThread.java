/*
 * Runs the pad signing request off the calling thread, using the owner dialog's device name and
 * phone number. It posts the resulting SignView to the owner's signResultHandler in a message
 * whose what is 100.
 */
package mm.purchasesdk.auth2;

import android.os.Message;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.vo.SignView;

import mm.purchasesdk.device.DeviceInfo;

final class SignThread extends Thread {

  final PhoneAuthDialog owner;

  SignThread(PhoneAuthDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    String appId = DeviceInfo.getAppId();
    SignView view = MMClientSDK_ForPad.sidSign_PAD(appId, owner.deviceName,
        owner.getPhoneNumber(), null);
    view.getResult();

    Message message = new Message();
    message.what = 100;
    message.obj = view;
    owner.signResultHandler.sendMessage(message);
  }
}
