/*
 * Tests dispatching goods from buyer 2001's list to a store. dispatchTo drives the list from
 * vehicle, to 分货, to bill type, to the store picker, then to store D002. The bill type then
 * decides which of two dispatch screens opens. The tests fill quantities, photos and tools, submit
 * through one or two dialogs, and read back the last receipt the fake server appended. Other tests
 * open a dispatch screen or the picker directly with hand-built intents. These check refusals of
 * piecewise decimals, repeated tools and closed stores, and that a stopped server still produces a
 * toast.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenravan.jjystore.mobile.beans.StoreBeanNew;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dispatch to a store from the buyer's list, through the store picker and a dispatch screen. */
public class DispatchTest extends TestSupport {
    private ILSShop_BuyerListActivity list;

    @Before
    public void start() throws Exception {
        login("2001");
        list = open(ILSShop_BuyerListActivity.class);
    }

    /** 分货 -> bill type -> the store picker -> store D002 -> the dispatch screen it opens. */
    private Activity dispatchTo(int billType) throws Exception {
        // A vehicle must be picked before 分货 (dopromise) is tapped.
        pickVehicle(list);
        list.findViewById(R.id.dopromise).performClick();
        // The bill-type dialog has two entries. billType is the tapped position: 0 opens
        // ILS_PurchaseNewActivity and 1 opens ILS_PurchaseNewForShopActivity (see the choice of
        // screen below).
        ListView types = listDialog(2);
        assertEquals("生鲜直采 (2)", types.getAdapter().getItem(0));
        types.performItemClick(null, billType, 0);

        Activity stores = open(ILSShop_SelectStoreActivity.class, next(list));
        RecyclerView regions = stores.findViewById(R.id.sarch_recyclerview);
        await(() -> regions.getChildCount() > 0);
        // Searching "D002" narrows the regions to one, 西区; its first location row is the store
        // that gets tapped.
        type(stores, R.id.search_edittext, "D002");
        await(() -> regions.getChildCount() == 1 && "西区".equals(text(regions.getChildAt(0), R.id.name_txt)));
        View store = ((RecyclerView) regions.getChildAt(0).findViewById(R.id.location_recyclerview)).getChildAt(0);
        assertEquals("西城店(D002)", text(store, R.id.name_txt));
        store.performClick();
        Class<? extends Activity> screen = billType == 1 ? ILS_PurchaseNewForShopActivity.class : ILS_PurchaseNewActivity.class;
        return opened(stores, screen);
    }

    /** The first line of the first invoice on the dispatch screen, as laid out now. */
    private static View firstLine(Activity dispatch) {
        // Returns null until the first invoice row is laid out, which is why callers wait on it
        // first.
        View job = ((RecyclerView) dispatch.findViewById(R.id.jobList)).getChildAt(0);
        if (job == null) {
            return null;
        }
        View body = ((RecyclerView) job.findViewById(R.id.bodyList)).getChildAt(0);
        return ((RecyclerView) body.findViewById(R.id.goodsList)).getChildAt(0);
    }

    /** Adds a tool row and picks the tool at index which, with a count. */
    private static void addTool(Activity screen, int which, String number) throws Exception {
        RecyclerView tools = screen.findViewById(R.id.toolList);
        // The row count is taken before the add button is tapped, so the new row's index equals
        // it. With an empty tool list, rows is 0 and the new row is child 0.
        int rows = tools.getAdapter().getItemCount();
        screen.findViewById(R.id.addToolButton).performClick();
        await(() -> tools.getChildCount() == rows + 1);
        tools.getChildAt(rows).findViewById(R.id.name).performClick();
        pick(which, 3);
        type(tools.getChildAt(rows), R.id.quantityInput, number);
    }

    @Test
    public void dispatchWithQuantitiesPhotosAndToolsShowsTheReceiptOnTabOne() throws Exception {
        Activity dispatch = dispatchTo(0);
        await(() -> firstLine(dispatch) != null);
        assertEquals("上海青(600101)", text(firstLine(dispatch), R.id.goodsName));
        type(firstLine(dispatch), R.id.quantityInput, "10");
        takePhoto(dispatch, firstLine(dispatch).findViewById(R.id.photoView1));
        await(() -> ((ImageView) firstLine(dispatch).findViewById(R.id.photoView1)).getDrawable() != null);
        takePhoto(dispatch, firstLine(dispatch).findViewById(R.id.photoView2));
        await(() -> ((ImageView) firstLine(dispatch).findViewById(R.id.photoView2)).getDrawable() != null);
        addTool(dispatch, 0, "2");
        assertEquals("周转筐", text(((RecyclerView) dispatch.findViewById(R.id.toolList)).getChildAt(0), R.id.name));

        // The latest dialog is remembered so that nextDialog can wait for a newer one, the
        // confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        submit(dispatch);
        Dialog confirm = nextDialog(before);
        assertEquals("您确定要分货吗?", text(confirm, R.id.dialogMessage));
        tap(confirm, R.id.okButton);
        await(dispatch::isFinishing);
        assertEquals("分货成功", ShadowToast.getTextOfLatestToast());

        // The receipts tab now lists 3 receipts, and the one just sent is the third, shown as
        // "(1)西城店" and not yet confirmed by the store.
        list.findViewById(R.id.receipt_information_store_button).performClick();
        RecyclerView receipts = list.findViewById(R.id.receipt_list);
        await(() -> receipts.getChildCount() > 0);
        await(() -> receipts.getAdapter().getItemCount() == 3);
        assertEquals("(1)西城店", text(row(receipts, 2), R.id.sname));
        assertEquals("门店未确认", text(row(receipts, 2), R.id.receipt_item_state_text));
        JsonObject receipt = lastReceipt();
        JsonObject line = receipt.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("10", line.get("RECEIPT_QUANTITY").getAsString());
        // Both photos are stored in one comma-joined IMG_URL_DRIVER, and the tool is stored with
        // its number, name and the typed count "2".
        assertEquals(2, line.get("IMG_URL_DRIVER").getAsString().split(",").length);
        assertEquals("[{\"CARGOTOOLS_NUMBER\":\"T01\",\"CARGOTOOLS_NAME\":\"周转筐\",\"CARGOTOOLS_NUM\":\"2\"}]", receipt.get("Tools").toString());
    }

    private JsonObject lastReceipt() {
        JsonArray receipts = server.data.getAsJsonObject("purchase").getAsJsonArray("receipts");
        // The dispatch is expected to be appended at the end of purchase.receipts, so the last
        // element is the receipt just sent.
        return receipts.get(receipts.size() - 1).getAsJsonObject();
    }

    /** The first line of the first invoice on the summary bill's screen, as laid out now. */
    private static View firstShopLine(Activity dispatch) {
        View job = ((RecyclerView) dispatch.findViewById(R.id.purchase_list)).getChildAt(0);
        // Each step yields null if its row is not laid out yet, so callers can wait on the whole
        // chain.
        View body = job == null ? null : ((RecyclerView) job.findViewById(R.id.customer_list)).getChildAt(0);
        return body == null ? null : ((RecyclerView) body.findViewById(R.id.goods_list)).getChildAt(0);
    }

    /** The photos, taken after the real quantity, redraw the line: its expected quantity stays. */
    @Test
    public void summaryBillTypeOpensTheShopScreenWhichSendsRealAndExpectedQuantities() throws Exception {
        Activity dispatch = dispatchTo(1);
        await(() -> firstShopLine(dispatch) != null);
        assertEquals("黄瓜(600103)", text(firstShopLine(dispatch), R.id.goods_name));
        type(firstShopLine(dispatch), R.id.real_quantity, "8");
        // Typing a real quantity of 8 fills the expected quantity with 7.84. The check after the
        // photos shows that redrawing the line keeps it.
        assertEquals("7.84", text(firstShopLine(dispatch), R.id.should_quantity));
        takePhoto(dispatch, firstShopLine(dispatch).findViewById(R.id.product_image));
        await(() -> ((ImageView) firstShopLine(dispatch).findViewById(R.id.product_image)).getDrawable() != null);
        takePhoto(dispatch, firstShopLine(dispatch).findViewById(R.id.product_image_two));
        await(() -> ((ImageView) firstShopLine(dispatch).findViewById(R.id.product_image_two)).getDrawable() != null);
        assertEquals("7.84", text(firstShopLine(dispatch), R.id.should_quantity));

        Dialog before = ShadowDialog.getLatestDialog();
        // add_btn opens an invoice dialog first; its positive button leads on to the confirmation
        // dialog.
        dispatch.findViewById(R.id.add_btn).performClick();
        Dialog invoices = nextDialog(before);
        tap(invoices, R.id.positive_button);
        Dialog confirm = nextDialog(invoices);
        assertEquals("您确定要分货吗?", text(confirm, R.id.dialog_content));
        tap(confirm, R.id.positive_button);
        await(dispatch::isFinishing);
        assertEquals("分货成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = lastReceipt().getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("8", sent.get("REAL_QUANTITY").getAsString());
        // Real and expected quantities are sent as separate fields, "8" and "7.84".
        assertEquals("7.84", sent.get("RECEIPT_QUANTITY").getAsString());
        assertEquals(2, sent.get("IMG_URL_DRIVER").getAsString().split(",").length);
    }

    /** Taps 分货 a second after any earlier tap: the screen ignores a tap within a second of the last (isFastClick). */
    private static void submit(Activity dispatch) throws InterruptedException {
        Thread.sleep(1000);
        dispatch.findViewById(R.id.checkReceiptButton).performClick();
    }

    /** The dispatch screen as the store picker opens it for store D002 of 沪A12345. */
    private static Intent toStore(String billType) {
        // The store is the location bean the picker would pass, built from JSON with only its
        // number and name set.
        return new Intent().putExtra("car", "沪A12345").putExtra("ordertype", billType).putExtra("info", new Gson().fromJson(
                "{\"LOCATION_NUMBER\":\"D002\",\"LOCATION_NAME\":\"西城店\"}", StoreBeanNew.DataBean.LocationListBean.class));
    }

    private static void submitIsRefused(Activity dispatch, String warning) throws Exception {
        // Resetting toasts first makes awaitToast match only a warning raised by this submit.
        ShadowToast.reset();
        submit(dispatch);
        awaitToast(warning);
    }

    @Test
    public void submitRefusesADecimalOfAPiecewiseGoodsAndTheSameToolTwice() throws Exception {
        Activity dispatch = open(ILS_PurchaseNewActivity.class, toStore("1"));
        await(() -> firstLine(dispatch) != null);
        RecyclerView lines = (RecyclerView) firstLine(dispatch).getParent();
        assertEquals("鸡蛋(600104)", text(lines.getChildAt(2), R.id.goodsName));
        // An egg (row 2, piecewise) takes "1." and is warned about at once, while typing. The rows
        // are then fetched again, because the list may have been redrawn.
        type(lines.getChildAt(2), R.id.quantityInput, "1.");
        awaitToast("鸡蛋为计件商品，收货量不能是小数");
        RecyclerView marked = (RecyclerView) firstLine(dispatch).getParent();
        type(marked.getChildAt(2), R.id.quantityInput, "1.5");
        // "1.5" passes the typing check, but the submit refuses it with the same warning.
        submitIsRefused(dispatch, "鸡蛋为计件商品，收货量不能是小数");

        // The egg is set to a whole "1" and line one to "5", so the only problem left is the tool
        // added twice at index 0.
        type(((RecyclerView) firstLine(dispatch).getParent()).getChildAt(2), R.id.quantityInput, "1");
        type(firstLine(dispatch), R.id.quantityInput, "5");
        addTool(dispatch, 0, "1");
        addTool(dispatch, 0, "1");
        submitIsRefused(dispatch, "载具不能重复");
    }

    @Test
    public void aClosedStoreIsRefusedAndOpensNothing() throws Exception {
        // The picker is opened directly for bill type "1" with the ids in "idstr". D003 lies in
        // region 东区 and belongs to a store that has closed.
        Activity stores = open(ILSShop_SelectStoreActivity.class, new Intent()
                .putExtra("carno", "沪A12345").putExtra("ordertype", "1").putExtra("idstr", "L1001,L1002"));
        RecyclerView regions = stores.findViewById(R.id.sarch_recyclerview);
        await(() -> regions.getChildCount() > 0);
        type(stores, R.id.search_edittext, "D003");
        await(() -> regions.getChildCount() == 1 && "东区".equals(text(regions.getChildAt(0), R.id.name_txt)));
        ((RecyclerView) regions.getChildAt(0).findViewById(R.id.location_recyclerview)).getChildAt(0).performClick();
        awaitToast("南海店已停止营业，不能分货");
        // No dispatch screen is started for the closed store.
        assertEquals(null, shadowOf(stores).getNextStartedActivity());
    }

    @Test
    public void failedRequestsShowTheExceptionsMessage() throws Exception {
        Activity shop = open(ILS_PurchaseNewForShopActivity.class, toStore("2"));
        RecyclerView jobs = shop.findViewById(R.id.purchase_list);
        await(() -> jobs.getChildCount() > 0);
        // The server is stopped after the shop screen has loaded. Each of the three requests that
        // follow must still end in a toast with some text.
        server.stop();
        ShadowToast.reset();
        shop.findViewById(R.id.add_tool).performClick();
        await(() -> !CommonUtil.isEmpty(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // The store picker requests on opening, so no tap is needed.
        open(ILSShop_SelectStoreActivity.class, new Intent().putExtra("carno", "沪A12345"));
        await(() -> !CommonUtil.isEmpty(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        Activity goods = open(ILSShop_SelectGoodsActivity.class, new Intent().putExtra("carno", "80008068"));
        // The goods picker requests when text is typed into its search.
        type(goods, R.id.search_edittext, "上海");
        await(() -> !CommonUtil.isEmpty(ShadowToast.getTextOfLatestToast()));
    }
}
