package com.fenravan.jjystore.mobile;

import static com.fenravan.jjystore.mobile.A12aTestSupport.await;
import static com.fenravan.jjystore.mobile.A12aTestSupport.nextDialog;
import static com.fenravan.jjystore.mobile.A12aTestSupport.row;
import static com.fenravan.jjystore.mobile.A12aTestSupport.tap;
import static com.fenravan.jjystore.mobile.A12aTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;
import com.fenravan.jjystore.mobile.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** Issue 12, jobs 1, 2, 3, 5 and 6 on the buyer's list: the tabs, ending and voiding loads, receipts, the scanner. */
@RunWith(RobolectricTestRunner.class)
public class BuyerTasksTest {
    private StoreServer server;
    private ILSShop_BuyerListActivity list;

    @Before
    public void login() throws Exception {
        server = A12aTestSupport.login();
        list = Robolectric.buildActivity(ILSShop_BuyerListActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private RecyclerView pickVehicle() throws Exception {
        return A12aTestSupport.pickVehicle(list);
    }

    private RecyclerView receipts() throws Exception {
        list.findViewById(R.id.receipt_information_store_button).performClick();
        RecyclerView receipts = list.findViewById(R.id.receipt_list);
        await(() -> receipts.getChildCount() > 0);
        return receipts;
    }

    @Test
    public void vehiclePickedShowsItsLoadsReceiptsAndPackages() throws Exception {
        RecyclerView loads = pickVehicle();
        assertEquals("直采任务(沪A12345)", ((TextView) list.findViewById(android.support.v4.R.id.title)).getText());
        assertEquals(3, loads.getAdapter().getItemCount());
        assertEquals("(生鲜直采)采购直采 ZC20240601001", text(loads.getChildAt(0), R.id.item_head));
        assertEquals("(汇总直采)采购直采 HZ20240601001", text(row(loads, 2), R.id.item_head));

        RecyclerView receipts = receipts();
        assertEquals("(1)东城店", text(receipts.getChildAt(0), R.id.sname));
        assertEquals("门店未确认", text(receipts.getChildAt(0), R.id.receipt_item_state_text));

        list.findViewById(R.id.receipt_information_item_button).performClick();
        RecyclerView packages = list.findViewById(R.id.packge_list);
        await(() -> packages.getChildCount() > 0);
        assertEquals("发货单号 ZC20240601001", text(packages.getChildAt(0), R.id.package_invoice_text));
    }

    @Test
    public void endingATaskShowsTheServersMessageAndReloadsTheLoads() throws Exception {
        RecyclerView loads = pickVehicle();
        loads.getChildAt(0).findViewById(R.id.end_task_button).performClick();
        Dialog preview = nextDialog(null);
        assertEquals("发货单号 ZC20240601001", ((TextView) preview.findViewById(R.id.item_head)).getText());
        tap(preview, R.id.ok_button);
        Dialog confirm = nextDialog(preview);
        assertEquals("确定结束任务吗?", ((TextView) confirm.findViewById(R.id.dialog_content_text)).getText());
        tap(confirm, R.id.ok_button);

        await(() -> "发货单ZC20240601001任务已结束".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> loads.getAdapter().getItemCount() == 2);
        assertEquals("(生鲜直采)采购直采 ZC20240601002", text(loads.getChildAt(0), R.id.item_head));
    }

    @Test
    public void voidingALoadOpensItsSummary() throws Exception {
        View load = row(pickVehicle(), 1);
        assertEquals("作废", text(load, R.id.void_button));
        load.findViewById(R.id.void_button).performClick();
        Dialog confirm = nextDialog(null);
        assertEquals("确定要作废发货单吗?", ((TextView) confirm.findViewById(R.id.dialog_content_text)).getText());
        tap(confirm, R.id.ok_button);

        ShadowActivity shadow = shadowOf(list);
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        Intent summary = shadow.getNextStartedActivity();
        assertEquals(ILSShop_CollectActivity.class.getName(), summary.getComponent().getClassName());
        assertTrue(summary.getExtras().getSerializable("info") != null);
    }

    @Test
    public void cancellingAStoreReceiptReloadsTheReceipts() throws Exception {
        pickVehicle();
        RecyclerView receipts = receipts();
        int before = receipts.getAdapter().getItemCount();
        View unconfirmed = receipts.getChildAt(0);
        assertEquals(View.VISIBLE, unconfirmed.findViewById(R.id.receipt_item_confirm_button).getVisibility());
        unconfirmed.findViewById(R.id.receipt_item_confirm_button).performClick();
        tap(nextDialog(null), R.id.ok_button);

        await(() -> receipts.getAdapter().getItemCount() == before - 1);
        assertEquals("(1)西城店", text(receipts.getChildAt(0), R.id.sname));
        assertEquals(View.GONE, receipts.getChildAt(0).findViewById(R.id.receipt_item_confirm_button).getVisibility());
    }

    @Test
    public void receiptDetailShowsInvoicesLinesAndToolsAndCancelsTheReceipt() throws Exception {
        pickVehicle();
        receipts().getChildAt(0).findViewById(R.id.receipt_item_detail_layout).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ILSShop_BuyHistoryInfoActivity.class, open).setup().get();
        RecyclerView invoices = detail.findViewById(R.id.recycler_receipts);
        await(() -> invoices.getChildCount() > 0);
        assertEquals("(1)东城店", ((TextView) detail.findViewById(R.id.text_head)).getText());
        assertEquals("ZC20240601001", text(invoices.getChildAt(0), R.id.text_invoice));
        RecyclerView lines = invoices.getChildAt(0).findViewById(R.id.recycler_details);
        assertEquals("门店入库数:30斤", text(lines.getChildAt(0), R.id.text_quantity));
        RecyclerView tools = detail.findViewById(R.id.recycler_tools);
        assertEquals("周转筐", text(tools.getChildAt(0), R.id.text_tools_name));
        assertEquals("5", text(tools.getChildAt(0), R.id.text_tools_count));

        detail.findViewById(R.id.text_cancel_receipt).performClick();
        tap(nextDialog(null), R.id.button_positive);
        await(detail::isFinishing);
        RecyclerView receipts = list.findViewById(R.id.receipt_list);
        list.findViewById(R.id.receipt_information_store_button).performClick();
        await(() -> "(1)西城店".equals(text(receipts.getChildAt(0), R.id.sname)));
    }

    @Test
    public void scannedVehicleFillsTheTitleAndLoadsItsTasks() throws Exception {
        list.findViewById(R.id.side).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(16, scan.requestCode);
        shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("resultcode", "沪B67890"));

        RecyclerView loads = list.findViewById(R.id.recycler_view);
        await(() -> loads.getChildCount() > 0);
        assertEquals("直采任务(沪B67890)", ((TextView) list.findViewById(android.support.v4.R.id.title)).getText());
        assertEquals("(生鲜直采)采购直采 ZC20240601003", text(loads.getChildAt(0), R.id.item_head));
    }

    @Test
    public void aLapsedSessionClearsTheTokenAndOpensTheLogin() throws Exception {
        PrefsUtil.putString(list, "token", "stale");
        list.findViewById(R.id.select_car_layout).performClick();
        await(list::isFinishing);
        assertEquals("", PrefsUtil.getString(list, "token"));
        assertEquals(ILSShop_LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
