package com.fenravan.jjystore.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenravan.jjystore.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serverComesFromTheSipTheLoginWrites() {
        String formal = "http://" + context.getString(R.string.server_formal);
        assertEquals(formal, CommonUtil.getServerUrl(context));

        PrefsUtil.putString(context, "sip", "test");
        assertEquals("http://" + context.getString(R.string.server_test), CommonUtil.getBaseUrl(context));
        assertNotEquals(formal, CommonUtil.getBaseUrl(context));

        PrefsUtil.putString(context, "sip", "formal");
        assertEquals(formal, CommonUtil.getBaseUrl(context));

        PrefsUtil.putString(context, "sip", "127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123", CommonUtil.getServerUrl(context));
        assertEquals("http://127.0.0.1:8123", CommonUtil.getImageBaseUrl(context));
    }

    @Test
    public void preferencesWrittenByOnePairAreReadByTheOther() {
        PrefsUtil.putString(context, "token", "t-1");
        PrefsUtil.put(context, "sid", "s01");
        assertEquals("t-1", PrefsUtil.get(context, "token"));
        assertEquals("s01", PrefsUtil.getString(context, "sid"));
        assertEquals("", PrefsUtil.get(context, "unameid"));
    }

    @Test
    public void carModeOnlyWithoutLicenceNumber() {
        assertTrue(CommonUtil.isCarMode(""));
        assertFalse(CommonUtil.isCarMode("鲁A12345"));
    }

    @Test
    public void untouchedQuantityCountsAsZero() {
        assertTrue(CommonUtil.isZero(""));
        assertTrue(CommonUtil.isZero(null));
        assertTrue(CommonUtil.isZero("0.00"));
        assertFalse(CommonUtil.isZero("2"));
    }
}
