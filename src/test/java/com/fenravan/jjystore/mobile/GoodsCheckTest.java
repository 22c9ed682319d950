package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** Issue 10: receiving and counting goods, count and difference records, clerks (user 1001, store s01). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GoodsCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StoreServer server;

    @Before
    public void logIn() throws Exception {
        server = StoreServer.start(0);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/account/Token").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("code=1001&pwd=123456".getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String[][] prefs = {{"sip", server.address()}, {"token", JsonParser.parseString(body).getAsJsonObject().get("access_token").getAsString()},
                {"sid", "s01"}, {"unameid", "u1001"}, {"uname", "王店长"}, {"unamecode", "1001"}, {"name", "东城店"},
                {"scodenum", "D001"}, {"rlist", "[10501, 10502, 10503, 10505, 10507]"}};
        for (String[] p : prefs) {
            PrefsUtil.putString(context, p[0], p[1]);
        }
        PrefsUtil.putBoolean(context, "check", true);
    }

    @After
    public void stop() {
        server.stop();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static RecyclerView list(Activity a, int id, int rows) throws InterruptedException {
        RecyclerView list = a.findViewById(id);
        until(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an item of the list dialog last shown (the counting's and difference records' pickers, the clerks' groups). */
    static void pick(int which) throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject clearpoint(String id) {
        return server.find("clearpoints", "ID", id);
    }

    @Test
    public void receivedGoodsOfAPickedDayAndReloadOnReturn() throws Exception {
        ActivityController<ILSShopGoodCheckActivity> shown = Robolectric.buildActivity(ILSShopGoodCheckActivity.class).setup();
        Activity list = shown.get();
        assertEquals("收货清单( D001东城店 )", text(list.getWindow().getDecorView(), R.id.title));
        RecyclerView rows = list(list, R.id.recycle_view, 3);
        assertEquals("鲁K23456 (陈师傅)", text(row(rows, 0), R.id.vehicle_num));
        assertEquals(LocalDate.now().toString(), text(row(rows, 0), R.id.time));

        list.findViewById(R.id.dateView).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        DatePicker date = picker.getDatePicker();
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(yesterday.toString(), text(list.getWindow().getDecorView(), R.id.dateView));
        list.findViewById(R.id.queryButton).performClick();
        assertEquals("2", text(row(list(list, R.id.recycle_view, 1), 0), R.id.t_num));

        JsonObject receipt = server.find("receipts", "ID", "9004").deepCopy();
        receipt.addProperty("ID", "9005");
        server.table("receipts").add(receipt);
        shown.pause();
        PrefsUtil.putBoolean(context, "isre", true);
        shown.resume();
        list(list, R.id.recycle_view, 2);
    }

    @Test
    public void countingAReceiptFromItsRowSubmitsTouchedAndUntouchedCounts() throws Exception {
        Activity list = Robolectric.buildActivity(ILSShopGoodCheckActivity.class).setup().get();
        row(list(list, R.id.recycle_view, 3), 0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("9001", opened.getStringExtra("id"));
        Activity count = Robolectric.buildActivity(ILSShopGoodCheckResultActivity.class, opened).setup().get();
        assertEquals("鲁K23456差异确认", text(count.getWindow().getDecorView(), R.id.title));

        count.findViewById(R.id.category).performClick();
        assertEquals("请选择柜组", ShadowToast.getTextOfLatestToast());
        count.findViewById(R.id.group).performClick();
        pick(0); // 生鲜: its rows are queried at once
        list(count, R.id.recycler, 3);
        count.findViewById(R.id.category).performClick();
        pick(0); // 蔬菜
        count.findViewById(R.id.carton_number).performClick();
        pick(0); // ZJ001
        count.findViewById(R.id.search).performClick();
        RecyclerView rows = list(count, R.id.recycler, 2);
        assertEquals("生鲜 蔬菜 ZJ001", text(count.getWindow().getDecorView(), R.id.group) + " "
                + text(count.getWindow().getDecorView(), R.id.category) + " " + text(count.getWindow().getDecorView(), R.id.carton_number));
        assertEquals("2.0", text(row(rows, 1), R.id.difference));

        row(rows, 1).findViewById(R.id.edit).performClick();
        Dialog typed = ShadowDialog.getLatestDialog();
        ((TextView) typed.findViewById(R.id.num)).setText("8");
        typed.findViewById(R.id.confirm).performClick();
        until(() -> "8".equals(text(row(rows, 1), R.id.statistics)));
        assertEquals("0.0", text(row(rows, 1), R.id.difference));

        count.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("8", clearpoint("700102").get("STATISTICS_NUM").getAsString());
        assertEquals(1, clearpoint("700101").get("STATE").getAsInt());
        assertEquals("10", clearpoint("700101").get("STATISTICS_NUM").getAsString());
        assertTrue(PrefsUtil.getBoolean(context, "isre"));
        assertEquals(ILSShopGoodCheckActivity.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        assertTrue(count.isFinishing());
    }

    @Test
    public void countRecordsOpenTheDifferencesOfAReceiptByGroupAndCategory() throws Exception {
        Activity records = Robolectric.buildActivity(ILSShopGoodCheckHActivity.class).setup().get();
        records.findViewById(R.id.queryButton).performClick();
        row(list(records, R.id.recycle_view, 3), 1).performClick();
        Intent opened = shadowOf(records).getNextStartedActivityForResult().intent;
        assertEquals("9002", opened.getStringExtra("id"));
        Activity history = Robolectric.buildActivity(ILSShopGoodCheckHistoryActivity.class, opened).setup().get();
        assertEquals("差异记录", text(history.getWindow().getDecorView(), R.id.title));

        history.findViewById(R.id.tvLz).performClick();
        until(() -> shadowOf(history).peekNextStartedActivityForResult() != null);
        Intent pickGroups = shadowOf(history).getNextStartedActivityForResult().intent;
        Activity groups = Robolectric.buildActivity(ILSShopGuiZuActivity.class, pickGroups).setup().get();
        ListView groupList = groups.findViewById(R.id.listView);
        shadowOf(groupList).populateItems();
        ((android.widget.CheckBox) groupList.getChildAt(0).findViewById(R.id.checkBox)).setChecked(true);
        groups.findViewById(R.id.confirmView).performClick();
        assertEquals(4, shadowOf(groups).getResultCode());
        shadowOf(history).receiveResult(pickGroups, 4, shadowOf(groups).getResultIntent());

        RecyclerView rows = list(history, R.id.recyclerView, 2);
        assertEquals("生鲜", text(history.getWindow().getDecorView(), R.id.tvLz));
        assertEquals("香蕉", text(row(rows, 1), R.id.tvCpm));
        assertEquals("1", text(row(rows, 1), R.id.tvDiffShouhuo));

        history.findViewById(R.id.btnTj).performClick();
        pick(1); // 水果
        history.findViewById(R.id.tplz).performClick();
        pick(0);
        assertEquals("ZJ003", text(history.getWindow().getDecorView(), R.id.tplz));
        history.findViewById(R.id.btnQuery).performClick();
        assertEquals("香蕉", text(row(list(history, R.id.recyclerView, 1), 0), R.id.tvCpm));
    }

    @Test
    public void clerksAreSearchedSwitchedAddedAndGivenGroups() throws Exception {
        Activity clerks = Robolectric.buildActivity(ILSEmployeeManagerActivity.class).setup().get();
        clerks.findViewById(R.id.search).performClick();
        RecyclerView rows = list(clerks, R.id.recyclerview, 3);
        assertEquals("停用", text(row(rows, 2), R.id.status));

        row(rows, 2).findViewById(R.id.toggle).performClick();
        until(() -> "启用".equals(text(row(rows, 2), R.id.status)));
        assertEquals("启用成功", ShadowToast.getTextOfLatestToast());

        clerks.findViewById(R.id.add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.input)).setText("80010009");
        add.findViewById(R.id.btn_ensure).performClick();
        until(() -> ShadowDialog.getLatestDialog() != add && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("孙丽", text(confirm.getWindow().getDecorView(), R.id.user_name));
        confirm.findViewById(R.id.btn_ensure).performClick();
        list(clerks, R.id.recyclerview, 4);
        assertEquals("孙丽", text(row(rows, 3), R.id.user_name));

        row(rows, 3).findViewById(R.id.select).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog groups = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        groups.getListView().performItemClick(null, 0, 0);
        groups.getListView().performItemClick(null, 1, 1);
        groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "所属柜组:生鲜,日配".equals(text(row(rows, 3), R.id.group_name)));
    }

    @Test
    public void aRefusedSessionClearsTheTokenAndOpensTheLogin() throws Exception {
        PrefsUtil.putString(context, "token", "gone");
        Activity list = Robolectric.buildActivity(ILSShopGoodCheckActivity.class).setup().get();
        until(list::isFinishing);
        assertEquals("", PrefsUtil.getString(context, "token"));
        assertEquals(ILSShop_LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
