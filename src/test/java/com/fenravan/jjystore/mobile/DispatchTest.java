package com.fenravan.jjystore.mobile;

import static com.fenravan.jjystore.mobile.A12aTestSupport.await;
import static com.fenravan.jjystore.mobile.A12aTestSupport.nextDialog;
import static com.fenravan.jjystore.mobile.A12aTestSupport.row;
import static com.fenravan.jjystore.mobile.A12aTestSupport.tap;
import static com.fenravan.jjystore.mobile.A12aTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenravan.jjystore.mobile.beans.StoreBeanNew;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import storeserver.StoreServer;

/** Issue 12, job 4: dispatch to a store from the buyer's list, through the store picker and a dispatch screen. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private StoreServer server;
    private ILSShop_BuyerListActivity list;

    @Before
    public void login() throws Exception {
        server = A12aTestSupport.login();
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        list = Robolectric.buildActivity(ILSShop_BuyerListActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        forgetFileProviderRoots();
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, but each test has its own
     * external storage folder: the cache is emptied around these tests, for them and for others.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** 分货 -> bill type -> the store picker -> store D002 -> the dispatch screen it opens. */
    private Activity dispatchTo(int billType) throws Exception {
        A12aTestSupport.pickVehicle(list);
        Dialog picker = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.dopromise).performClick();
        AlertDialog types = (AlertDialog) nextDialog(picker);
        assertEquals("生鲜直采 (2)", types.getListView().getAdapter().getItem(0));
        types.getListView().performItemClick(null, billType, 0);
        ShadowActivity shadow = shadowOf(list);
        await(() -> shadow.peekNextStartedActivity() != null);

        Activity stores = Robolectric.buildActivity(ILSShop_SelectStoreActivity.class, shadow.getNextStartedActivity()).setup().get();
        RecyclerView regions = stores.findViewById(R.id.sarch_recyclerview);
        await(() -> regions.getChildCount() > 0);
        ((EditText) stores.findViewById(R.id.search_edittext)).setText("D002");
        await(() -> regions.getChildCount() == 1 && "西区".equals(text(regions.getChildAt(0), R.id.name_txt)));
        View store = ((RecyclerView) regions.getChildAt(0).findViewById(R.id.location_recyclerview)).getChildAt(0);
        assertEquals("西城店(D002)", text(store, R.id.name_txt));
        store.performClick();
        await(() -> shadowOf(stores).peekNextStartedActivity() != null);
        Intent open = shadowOf(stores).getNextStartedActivity();
        Class<? extends Activity> screen = billType == 1 ? ILS_PurchaseNewForShopActivity.class : ILS_PurchaseNewActivity.class;
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** The first line of the first invoice on the dispatch screen, as laid out now. */
    private static View firstLine(Activity dispatch) {
        View job = ((RecyclerView) dispatch.findViewById(R.id.jobList)).getChildAt(0);
        if (job == null) {
            return null;
        }
        View body = ((RecyclerView) job.findViewById(R.id.bodyList)).getChildAt(0);
        return ((RecyclerView) body.findViewById(R.id.goodsList)).getChildAt(0);
    }

    /** Taps a photo view, answers the camera with a picture written where the screen asked for it. */
    private static void takePhoto(Activity screen, View photoView) throws Exception {
        photoView.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), out.getEncodedPath().replace("/external_storage_root", ""));
        file.getParentFile().mkdirs();
        try (OutputStream picture = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, picture);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Adds a tool row and picks the tool at index which, with a count. */
    private static void addTool(Activity screen, int add, int list, int name, int count, int which, String number) throws Exception {
        RecyclerView tools = screen.findViewById(list);
        int rows = tools.getAdapter().getItemCount();
        screen.findViewById(add).performClick();
        await(() -> tools.getChildCount() == rows + 1);
        Dialog before = ShadowDialog.getLatestDialog();
        tools.getChildAt(rows).findViewById(name).performClick();
        ((AlertDialog) nextDialog(before)).getListView().performItemClick(null, which, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) tools.getChildAt(rows).findViewById(count)).setText(number);
    }

    @Test
    public void dispatchWithQuantitiesPhotosAndToolsShowsTheReceiptOnTabOne() throws Exception {
        Activity dispatch = dispatchTo(0);
        await(() -> firstLine(dispatch) != null);
        assertEquals("上海青(600101)", text(firstLine(dispatch), R.id.goodsName));
        ((EditText) firstLine(dispatch).findViewById(R.id.quantityInput)).setText("10");
        takePhoto(dispatch, firstLine(dispatch).findViewById(R.id.photoView1));
        await(() -> ((ImageView) firstLine(dispatch).findViewById(R.id.photoView1)).getDrawable() != null);
        takePhoto(dispatch, firstLine(dispatch).findViewById(R.id.photoView2));
        await(() -> ((ImageView) firstLine(dispatch).findViewById(R.id.photoView2)).getDrawable() != null);
        addTool(dispatch, R.id.addToolButton, R.id.toolList, R.id.name, R.id.quantityInput, 0, "2");
        assertEquals("周转筐", text(((RecyclerView) dispatch.findViewById(R.id.toolList)).getChildAt(0), R.id.name));

        Dialog before = ShadowDialog.getLatestDialog();
        submit(dispatch);
        Dialog confirm = nextDialog(before);
        assertEquals("您确定要分货吗?", text(confirm.findViewById(android.R.id.content), R.id.dialogMessage));
        tap(confirm, R.id.okButton);
        await(dispatch::isFinishing);
        assertEquals("分货成功", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.receipt_information_store_button).performClick();
        RecyclerView receipts = list.findViewById(R.id.receipt_list);
        await(() -> receipts.getChildCount() > 0);
        await(() -> receipts.getAdapter().getItemCount() == 3);
        assertEquals("(1)西城店", text(row(receipts, 2), R.id.sname));
        assertEquals("门店未确认", text(row(receipts, 2), R.id.receipt_item_state_text));
        JsonObject receipt = lastReceipt();
        JsonObject line = receipt.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("10", line.get("RECEIPT_QUANTITY").getAsString());
        assertEquals(2, line.get("IMG_URL_DRIVER").getAsString().split(",").length);
        assertEquals("[{\"CARGOTOOLS_NUMBER\":\"T01\",\"CARGOTOOLS_NAME\":\"周转筐\",\"CARGOTOOLS_NUM\":\"2\"}]", receipt.get("Tools").toString());
    }

    private JsonObject lastReceipt() {
        JsonArray receipts = server.data.getAsJsonObject("purchase").getAsJsonArray("receipts");
        return receipts.get(receipts.size() - 1).getAsJsonObject();
    }

    @Test
    public void summaryBillTypeOpensTheShopScreenWhichSendsRealAndExpectedQuantities() throws Exception {
        Activity dispatch = dispatchTo(1);
        RecyclerView jobs = dispatch.findViewById(R.id.purchase_list);
        await(() -> jobs.getChildCount() > 0);
        View body = ((RecyclerView) jobs.getChildAt(0).findViewById(R.id.customer_list)).getChildAt(0);
        View line = ((RecyclerView) body.findViewById(R.id.goods_list)).getChildAt(0);
        assertEquals("黄瓜(600103)", text(line, R.id.goods_name));
        ((EditText) line.findViewById(R.id.real_quantity)).setText("10");
        assertEquals("9.80", text(line, R.id.should_quantity));

        Dialog before = ShadowDialog.getLatestDialog();
        dispatch.findViewById(R.id.add_btn).performClick();
        Dialog invoices = nextDialog(before);
        tap(invoices, R.id.positive_button);
        Dialog confirm = nextDialog(invoices);
        assertEquals("您确定要分货吗?", text(confirm.findViewById(android.R.id.content), R.id.dialog_content));
        tap(confirm, R.id.positive_button);
        await(dispatch::isFinishing);
        assertEquals("分货成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = lastReceipt().getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("10", sent.get("REAL_QUANTITY").getAsString());
        assertEquals("9.8", sent.get("RECEIPT_QUANTITY").getAsString());
    }

    /** Taps 分货 a second after any earlier tap: the screen ignores a tap within a second of the last (isFastClick). */
    private static void submit(Activity dispatch) throws InterruptedException {
        Thread.sleep(1000);
        dispatch.findViewById(R.id.checkReceiptButton).performClick();
    }

    /** The dispatch screen as the store picker opens it for store D002 of 沪A12345. */
    private static Intent toStore(String billType) {
        return new Intent().putExtra("car", "沪A12345").putExtra("ordertype", billType).putExtra("info", new Gson().fromJson(
                "{\"LOCATION_NUMBER\":\"D002\",\"LOCATION_NAME\":\"西城店\"}", StoreBeanNew.DataBean.LocationListBean.class));
    }

    private static void submitIsRefused(Activity dispatch, String warning) throws Exception {
        ShadowToast.reset();
        submit(dispatch);
        await(() -> warning.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSameToolTwiceIsRefused() throws Exception {
        Activity dispatch = Robolectric.buildActivity(ILS_PurchaseNewActivity.class, toStore("1")).setup().get();
        await(() -> firstLine(dispatch) != null);
        ((EditText) firstLine(dispatch).findViewById(R.id.quantityInput)).setText("5");
        addTool(dispatch, R.id.addToolButton, R.id.toolList, R.id.name, R.id.quantityInput, 0, "1");
        addTool(dispatch, R.id.addToolButton, R.id.toolList, R.id.name, R.id.quantityInput, 0, "1");
        submitIsRefused(dispatch, "载具不能重复");
    }

    @Test
    public void aPiecewiseGoodsIsMarkedWhenADecimalIsStartedAndRefusesOne() throws Exception {
        Activity dispatch = Robolectric.buildActivity(ILS_PurchaseNewActivity.class, toStore("1")).setup().get();
        await(() -> firstLine(dispatch) != null);
        RecyclerView lines = (RecyclerView) firstLine(dispatch).getParent();
        assertEquals("鸡蛋(600104)", text(lines.getChildAt(2), R.id.goodsName));
        ((EditText) lines.getChildAt(2).findViewById(R.id.quantityInput)).setText("1.");
        await(() -> "鸡蛋为计件商品，收货量不能是小数".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView marked = (RecyclerView) firstLine(dispatch).getParent();
        ((EditText) marked.getChildAt(2).findViewById(R.id.quantityInput)).setText("1.5");
        submitIsRefused(dispatch, "鸡蛋为计件商品，收货量不能是小数");
    }

    @Test
    public void aClosedStoreIsRefusedAndOpensNothing() throws Exception {
        Activity stores = Robolectric.buildActivity(ILSShop_SelectStoreActivity.class, new Intent()
                .putExtra("carno", "沪A12345").putExtra("ordertype", "1").putExtra("idstr", "L1001,L1002")).setup().get();
        RecyclerView regions = stores.findViewById(R.id.sarch_recyclerview);
        await(() -> regions.getChildCount() > 0);
        ((EditText) stores.findViewById(R.id.search_edittext)).setText("D003");
        await(() -> regions.getChildCount() == 1 && "东区".equals(text(regions.getChildAt(0), R.id.name_txt)));
        ((RecyclerView) regions.getChildAt(0).findViewById(R.id.location_recyclerview)).getChildAt(0).performClick();
        await(() -> "南海店已停止营业，不能分货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(stores).getNextStartedActivity());
    }

    @Test
    public void failedRequestsShowTheExceptionsMessage() throws Exception {
        Activity shop = Robolectric.buildActivity(ILS_PurchaseNewForShopActivity.class, toStore("2")).setup().get();
        RecyclerView jobs = shop.findViewById(R.id.purchase_list);
        await(() -> jobs.getChildCount() > 0);
        server.stop();
        ShadowToast.reset();
        shop.findViewById(R.id.add_tool).performClick();
        await(() -> !CommonUtil.isEmpty(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        Robolectric.buildActivity(ILSShop_SelectStoreActivity.class, new Intent().putExtra("carno", "沪A12345")).setup();
        await(() -> !CommonUtil.isEmpty(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        Activity goods = Robolectric.buildActivity(ILSShop_SelectGoodsActivity.class, new Intent().putExtra("carno", "80008068")).setup().get();
        ((EditText) goods.findViewById(R.id.search_edittext)).setText("上海");
        await(() -> !CommonUtil.isEmpty(ShadowToast.getTextOfLatestToast()));
    }
}
