package com.fentenix.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import example.ExampleHost;
import example.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The accounts content provider through its content:// URI. */
@RunWith(RobolectricTestRunner.class)
public class PayProviderTest {

    @Test
    public void insertsQueriesUpdatesAndDeletesAnAccountFromTheExampleHost() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ExampleHost.payProvider(host);
        assertArrayEquals(new String[] {
            "inserted: content://com.iapppapy.provider/account/1",
            "account: player1 3000100001 token-1 2026-12-22 00:00:00",
            "updated: 1",
            "account: player1 3000100001 token-2 2026-12-22 00:00:00",
            "deleted: 1",
            "accounts left: 0"}, host.screenText().split("\n"));
    }

    @Test
    public void insertTakesOnlyTheTableUri() {
        ContentResolver resolver = Robolectric.buildActivity(HostActivity.class).setup().get().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(AccountContract.AccountColumns.APP_ID, ExampleHost.APP_ID);
        assertNull(resolver.insert(Uri.withAppendedPath(AccountContract.AccountColumns.contentUri, "7"), values));
        assertNull(resolver.insert(Uri.parse("content://" + AccountContract.AUTHORITY + "/other"), values));
        assertEquals(0, resolver.update(Uri.withAppendedPath(AccountContract.AccountColumns.contentUri, "7"), values, null, null));
    }
}
