/*
 * Checks that CommonUtil.isZero treats an empty string, null and "0.00" as zero, and "2" as not
 * zero.
 */
package com.fenravan.jjystore.mobile.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void untouchedQuantityCountsAsZero() {
        assertTrue(CommonUtil.isZero(""));
        assertTrue(CommonUtil.isZero(null));
        assertTrue(CommonUtil.isZero("0.00"));
        assertFalse(CommonUtil.isZero("2"));
    }
}
