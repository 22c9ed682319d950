package com.fenravan.jjystore.mobile;

import static com.fenravan.jjystore.mobile.A12aTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** Issue 12, job 9: the purchaser adds a driver, and the drivers list shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    private StoreServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private static ILSShop_AddCarActivity typed(String plate, String name, String phone, String pin) {
        ILSShop_AddCarActivity add = Robolectric.buildActivity(ILSShop_AddCarActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_driver)).setText(plate);
        ((EditText) add.findViewById(R.id.et_driver_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_password)).setText(pin);
        add.findViewById(R.id.btnAdd).performClick();
        return add;
    }

    @Test
    public void addedDriverShowsInTheDriversList() throws Exception {
        server = A12aTestSupport.login();
        ILSShop_AddCarActivity add = typed("鲁b7e321", "孙师傅", "13900000021", "4321");
        await(add::isFinishing);

        add = Robolectric.buildActivity(ILSShop_AddCarActivity.class).setup().get();
        add.findViewById(R.id.bt_check_car).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        ILSShop_CheckCarActivity list = Robolectric.buildActivity(ILSShop_CheckCarActivity.class, next).setup().get();
        ((EditText) list.findViewById(R.id.search_input)).setText("鲁B7E321");
        list.findViewById(R.id.query_button).performClick();
        RecyclerView cars = list.findViewById(R.id.car_list);
        await(() -> cars.getChildCount() == 1);
        assertEquals("鲁B7E321", ((TextView) cars.getChildAt(0).findViewById(R.id.license_number)).getText().toString());
        assertEquals("孙师傅", ((TextView) cars.getChildAt(0).findViewById(R.id.driver_name)).getText().toString());
    }

    @Test
    public void fieldsAreCheckedBeforeAnythingIsSent() {
        ILSShop_AddCarActivity add = typed("鲁B7E321", "孙师傅", "1390000002", "4321");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        add = typed("鲁B7E321", "孙师傅", "13900000021", "432");
        assertEquals("密码长度为四位", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
