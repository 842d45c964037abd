/*
 * Drives a countdown on a button. Each 30001 message shows the remaining seconds and decrements
 * the shared counter. A 30002 message, or any message once the counter is below zero, restores the
 * label and re-enables the request button when the listener is a PhoneAuthDialog.
 */
package mm.purchasesdk.auth2;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

public final class AuthCodeHandler extends Handler {

  private final String authCodeLabel = "获取授权码";

  private Button button;

  /**
   * Static, so all handler instances share it, and each constructor resets it to 60. Counting
   * shows "60s" down to "0s" before the next 30001 resets the button.
   */
  public static int countdown = 0;

  private Object listener;

  public AuthCodeHandler(Object listener) {
    super();

    countdown = 60;
    this.listener = listener;
  }

  public final void setButton(Button button) {
    this.button = button;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    int event = message.what;
    if (countdown < 0) {
      resetButton(this.button);
      return;
    }
    switch (event) {
    case 30001: {
      button.setText(countdown + "s");
      --countdown;
      break;
    }
    case 30002: {
      resetButton(this.button);
      break;
    }
    }
  }

  private void resetButton(Button button) {
    if (listener instanceof PhoneAuthDialog)
      ((PhoneAuthDialog) listener).enableRequestButton();

    button.setText(authCodeLabel);
  }
}
