/*
 * Robolectric shadow of Android 15's SdkSandboxActivityAuthority: Robolectric 4.18.1 cannot run its
 * check of the intents that an ActivityGroup (the TV pay window) starts its pages with; no intent
 * here is an SDK sandbox one.
 */
package stubs;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
