/*
 * Robolectric tests of the account screens, run against the StoreServer test double from
 * TestSupport. Each test logs in as a seeded user, opens a screen, waits for the server's reply to
 * reach the views, and then changes the server's routes, tables or sessions to trigger the
 * refusal, refresh or session-expired path. The session test checks that every screen given code
 * 10000 clears the stored token and opens the login screen, and that a reply of code 10001 sent
 * with no data does the same.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

import storeserver.StoreServer;

/** Personal info, message history, stock query, session end (on every screen). */
public class AccountScreensTest extends TestSupport {

    @Test
    public void personalInfoShowsUserAndStoreFields() throws Exception {
        login("1001");
        ILSShop_MyAccountActivity account = open(ILSShop_MyAccountActivity.class);
        // The user details arrive asynchronously, so the test waits for the first field before
        // asserting the rest at once.
        await(() -> "1001".equals(text(account, R.id.user_code)));
        assertEquals("王店长", text(account, R.id.user_name));
        assertEquals("东城店", text(account, R.id.location_name));
        assertEquals("有效", text(account, R.id.status));
        assertEquals(View.VISIBLE, account.findViewById(R.id.linearLayout7).getVisibility());
        assertEquals("早7点至9点禁止通行", text(account, R.id.passport_forbidden));

        // From here on GetUserDetail refuses with code 1, and a newly opened screen must show the
        // server's message as a toast.
        server.on("/account/GetUserDetail", c -> {
            throw new StoreServer.Refusal(1, "用户不存在");
        });
        open(ILSShop_MyAccountActivity.class);
        awaitToast("用户不存在");
    }

    @Test
    public void messageHistoryListsThisMonthsMessagesAndPullRefreshes() throws Exception {
        login("1001");
        ILSShop_MsgNotificationActivity messages = open(ILSShop_MsgNotificationActivity.class);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listView)).getRefreshableView();
        // The pull-to-refresh list adds header views, so ListView wraps the adapter; the row count
        // is read from the wrapped adapter so headers are not counted.
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> rows.getCount() == 3);
        View row = rows.getView(0, null, list);
        assertEquals("车辆鲁K23456已到店，请及时收货", text(row, R.id.msg_content_tv));

        // A deep copy, so setting a new ID does not also change the seeded row that is already in
        // the table.
        JsonObject another = server.rows("messages").get(0).deepCopy();
        another.addProperty("ID", "m9");
        server.table("messages").add(another);
        pull((PullToRefreshListView) messages.findViewById(R.id.listView));
        // Only a new request can show the fourth row, so reaching 4 proves the pull triggered a
        // reload.
        await(() -> rows.getCount() == 4);
    }

    /** A finger dragging the list down from its top and letting go. */
    private static void pull(View view) {
        // Every event uses the same down and event time, so the gesture is one continuous drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Nine moves, at y = 40, 140 and so on up to 840, then the release at 900, drag 890 pixels
        // downward from the start at 10.
        for (int y = 40; y <= 900; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
    }

    @Test
    public void stockQueryNeedsAllThreeFieldsAndShowsTheReply() throws Exception {
        login("1001");
        ILSShop_StockActivity stock = open(ILSShop_StockActivity.class);
        type(stock, R.id.material_edit, "m1001");
        stock.findViewById(R.id.query_button).performClick();
        awaitToast("请填写工厂");
        type(stock, R.id.factory_edit, "w001");
        type(stock, R.id.storage_edit, "l02");
        stock.findViewById(R.id.query_button).performClick();
        await(() -> stock.findViewById(R.id.query_result_layout).getVisibility() == View.VISIBLE);
        assertEquals("物料: M1001 富士苹果\n工厂: W001  库存地点: L02\n库存数量: 35 KG", text(stock, R.id.queryinventory_textview));
    }

    @Test
    public void sessionEndClearsTheTokenAndTheLoginFormStays() throws Exception {
        login("1001");
        // With the sessions gone the server no longer accepts the stored token, so the next
        // request comes back expired.
        server.sessions.clear();
        ILSShop_StockActivity stock = open(ILSShop_StockActivity.class);
        type(stock, R.id.material_edit, "M1001");
        type(stock, R.id.factory_edit, "W001");
        type(stock, R.id.storage_edit, "L01");
        stock.findViewById(R.id.query_button).performClick();
        assertEquals(ILSShop_LoginActivity.class.getName(), next(stock).getComponent().getClassName());
        // The token is left as an empty string, not removed.
        assertEquals("", pref("token"));

        ILSShop_LoginActivity login = open(ILSShop_LoginActivity.class);
        // With the token empty the login screen does not jump ahead to another screen, and its
        // account field stays visible.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.account_input).getVisibility());

        // the other screens that get 10000 do the same
        for (Class<? extends Activity> screen : Arrays.asList(ILSShopGoodCheckActivity.class, ILSShop_PurchaseNewActivity.class,
                ILSShop_HomeActivity.class)) {
            // Reset each round, because the screen opened in the previous round has already
            // emptied the token.
            PrefsUtil.putString(app, "token", "expired");
            Activity opened = open(screen);
            // These screens make their request as soon as they open, so finishing on their own is
            // the sign that the expired reply was handled.
            await(opened::isFinishing);
            assertEquals(ILSShop_LoginActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
            assertEquals("", pref("token"));
        }

        // a reply of 10001 with no data (the change-password screen read data first)
        login("1001");
        server.on("/account/ChangPwd", c -> {
            throw new StoreServer.Refusal(10001, "登录已失效");
        });
        ILSShop_ChangPwdActivity change = open(ILSShop_ChangPwdActivity.class);
        type(change, R.id.oldpwd_input, "123456");
        // The new password and its confirmation match, so the click reaches the server, which
        // returns the 10001 refusal set above.
        type(change, R.id.newpwd_input, "1");
        type(change, R.id.confirmpwd_input, "1");
        change.findViewById(R.id.submit_button).performClick();
        assertEquals(ILSShop_LoginActivity.class.getName(), next(change).getComponent().getClassName());
    }
}
