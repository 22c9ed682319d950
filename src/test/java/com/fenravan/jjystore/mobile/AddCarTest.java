/*
 * Tests the driver form: the client-side checks on phone number and PIN length, a valid submit
 * that closes the form, and the drivers list found from the form, which must then show the new
 * driver. typed opens a fresh form for each attempt, fills the four fields and presses add, so
 * every attempt starts from an empty screen.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The purchaser adds a driver, its fields checked first, and the drivers list shows it. */
public class AddCarTest extends TestSupport {

    /**
     * Returns the form after the click, so the caller can read the toast it raised or check
     * whether it is finishing.
     */
    private static ILSShop_AddCarActivity typed(String plate, String name, String phone, String pin) {
        ILSShop_AddCarActivity add = open(ILSShop_AddCarActivity.class);
        type(add, R.id.et_driver, plate);
        type(add, R.id.et_driver_name, name);
        type(add, R.id.et_phone, phone);
        type(add, R.id.et_password, pin);
        add.findViewById(R.id.btnAdd).performClick();
        return add;
    }

    @Test
    public void checkedFieldsAddTheDriverAndTheDriversListShowsIt() throws Exception {
        login("2001");
        // The phone number has ten digits, one too few, and this check fails before the PIN is
        // looked at.
        ILSShop_AddCarActivity add = typed("鲁B7E321", "孙师傅", "1390000002", "4321");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // A three-digit PIN with an eleven-digit phone reaches the length check, and the form must
        // stay open.
        add = typed("鲁B7E321", "孙师傅", "13900000021", "432");
        assertEquals("密码长度为四位", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // The plate is typed with lower-case letters; the list further down shows it in upper
        // case, so that is the form in which it is stored or shown.
        add = typed("鲁b7e321", "孙师傅", "13900000021", "4321");
        await(add::isFinishing);

        add = open(ILSShop_AddCarActivity.class);
        add.findViewById(R.id.bt_check_car).performClick();
        // The check-car button only starts the list screen, so the started intent is opened by
        // hand to get a live activity.
        ILSShop_CheckCarActivity list = open(ILSShop_CheckCarActivity.class, shadowOf(add).getNextStartedActivity());
        type(list, R.id.search_input, "鲁B7E321");
        list.findViewById(R.id.query_button).performClick();
        RecyclerView cars = list.findViewById(R.id.car_list);
        await(() -> cars.getChildCount() == 1);
        assertEquals("鲁B7E321", text(cars.getChildAt(0), R.id.license_number));
        assertEquals("孙师傅", text(cars.getChildAt(0), R.id.driver_name));
    }
}
