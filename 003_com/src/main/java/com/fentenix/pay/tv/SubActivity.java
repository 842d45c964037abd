/*
 * Base for pages run inside a SubActivityGroup: startActivity and startActivityForResult send
 * intents for other SubActivity classes to the parent group, tagged with the caller's class name,
 * and pass every other intent to the normal Activity methods.
 */
package com.fentenix.pay.tv;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付SDK共用Activity类。
 * 
 */
@SuppressWarnings("rawtypes")
public abstract class SubActivity extends Activity {

    private SubActivity parentSubActivity;

    public final void setParentSubActivity(final SubActivity parentSubActivity) {
        this.parentSubActivity = parentSubActivity;
    }

    /**
     * Returns the target class of an explicit intent, or null when the intent has no component or
     * the class cannot be loaded.
     */
    private static Class resolveIntentClass(final Intent it) {
        Class forName = null;
        try {
            if (it.getComponent() != null) {
                forName = Class.forName(it.getComponent().getClassName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return forName;
    }

    public void startActivity(final Intent it) {
        // Implicit or unloadable targets are started normally.
        if (resolveIntentClass(it) == null) {
            super.startActivity(it);
            return;
        }
        // A SubActivity target is handed to the parent group instead of being started as a
        // separate activity; the "fromSubActivity" extra records which page launched it.
        if (SubActivity.class.isAssignableFrom(resolveIntentClass(it))) {
            if (getParent() instanceof SubActivityGroup) {
                it.putExtra("fromSubActivity", SubActivity.this.getClass()
                        .getName());
                ((SubActivityGroup) getParent()).startSubActivity(it);
            }
        } else {
            super.startActivity(it);
        }
    }

    public void startActivityForResult(final Intent it,
            final int requestCode) {
        if (resolveIntentClass(it) == null) {
            super.startActivityForResult(it, requestCode);
            return;
        }
        // The same routing as startActivity; the group also receives this page and the request
        // code.
        if (SubActivity.class.isAssignableFrom(resolveIntentClass(it))) {
            if (getParent() instanceof SubActivityGroup) {
                it.putExtra("fromSubActivity", SubActivity.this.getClass()
                        .getName());
                ((SubActivityGroup) getParent()).startSubActivityForResult(
                        this, it, requestCode);
            }
        } else {
            super.startActivityForResult(it, requestCode);
        }
    }
}
