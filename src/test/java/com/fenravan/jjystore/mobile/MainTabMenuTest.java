/*
 * Checks how the main tab host and its two "更多" menu screens are built for each account, with
 * every test running against the server that startServer brings up. mainTab logs a user in and
 * then opens the tab activity. tabScreen reads the screen behind one tab from the shadow tab host.
 * gridScreens clicks every menu cell in turn and records which screen it started. Values saved
 * with PrefsUtil (rlist, purchaser, purchase) change only the screens opened after the put, so
 * each put must come before its open. The remaining tests cover logout, the camera permission
 * callback, and the Setting, Help and Fresh screens.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;

import com.fenravan.jjystore.mobile.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The main tab's tabs and the "更多" menus, with Setting and Help behind them. */
public class MainTabMenuTest extends TestSupport {

    /**
     * Runs before every test, so each one starts with the server from startServer answering
     * requests.
     */
    @Before
    public void start() throws Exception {
        startServer();
    }

    private ILSShop_MainTab mainTab(String user) throws Exception {
        // The login has to come first: the tab host that open builds depends on the account, as
        // the different results for 1001, 1002 and 2001 below show.
        login(user);
        return open(ILSShop_MainTab.class);
    }

    private static String tabScreen(ILSShop_MainTab tab, String tag) {
        ShadowTabHost host = shadowOf(tab.getTabHost());
        // The chain goes from tag to spec to content intent to component. getShortClassName gives
        // ".ILSShop_HomeActivity" for a class in the app package, and substring(1) drops that
        // leading dot.
        return shadowOf(host.getSpecByTag(tag)).getContentAsIntent().getComponent().getShortClassName().substring(1);
    }

    /** The screen each cell of the menu grid opens (null: none), in grid order. */
    private static List<String> gridScreens(Activity menu, int gridId) {
        GridView grid = (GridView) menu.findViewById(gridId);
        List<String> screens = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // The cell is clicked with a null view, using the position as the id.
            grid.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each read sees only what
            // this cell's click started. A null means the cell started nothing, as the second cell
            // of the 1002 grid shows.
            Intent next = shadowOf(menu).getNextStartedActivity();
            screens.add(next == null ? null : next.getComponent().getShortClassName().substring(1));
        }
        return screens;
    }

    @Test
    public void fiveTabsWithStartTabAndMoreScreenChosenByTheRightFlags() throws Exception {
        // Store user 1001 gets the home screen first and ILSShop_MyInfoShopActivity behind "更多".
        ILSShop_MainTab store = mainTab("1001");
        assertEquals(Arrays.asList("ILSShop_HomeActivity", "ILSShop_TMSActivity", "ILSShop_OldGoodsNewActivity",
                        "ILSShop_YuYueActivity", "ILSShop_MyInfoShopActivity"),
                Arrays.asList(tabScreen(store, "当前收货"), tabScreen(store, "全程跟踪"), tabScreen(store, "历史收货"),
                        tabScreen(store, "预约用车"), tabScreen(store, "更多")));
        // That store user starts on tab 0.
        assertEquals(0, store.getTabHost().getCurrentTab());

        // User 1002 gets ILSShop_MyInfoActivity behind "更多" instead.
        assertEquals("ILSShop_MyInfoActivity", tabScreen(mainTab("1002"), "更多"));

        ILSShop_MainTab buyer = mainTab("2001");
        assertEquals("ILSShop_MyInfoShopActivity", tabScreen(buyer, "更多"));
        // Buyer 2001 starts on the last tab (index 4), and the first tab's view is hidden.
        assertEquals(4, buyer.getTabHost().getCurrentTab());
        assertEquals(View.GONE, buyer.findViewById(R.id.tab1v).getVisibility());
        buyer.findViewById(R.id.radio_receive).performClick();
        // Tapping the receive button only shows the toast. The following assert proves the current
        // tab stays at 4.
        assertEquals("无权访问", ShadowToast.getTextOfLatestToast());
        assertEquals(4, buyer.getTabHost().getCurrentTab());
    }

    @Test
    public void grantedCameraPermissionReachesMainTabsAfterPermissionGrantedMethod() throws Exception {
        ILSShop_MainTab tab = mainTab("1001");
        // The camera is denied in the shadow before asking, so cameraPermission has to request it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        tab.cameraPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(tab).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);
        tab.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The request from the grant callback is a new object. With the shadow still denying the
        // camera, the only way it appears is that cameraPermission ran again after the grant.
        assertNotSame(asked, shadowOf(tab).getLastRequestedPermission());
    }

    @Test
    public void menuGridsComeFromRlistAndTheFlagsAndEachEntryOpensItsScreen() throws Exception {
        login("1002");
        String msg = "ILSShop_MsgNotificationActivity", upload = "ILSShop_UploadActivity", check = "ILSShopGoodCheckActivity",
                fresh = "ILSShop_FreshActivity", checkH = "ILSShopGoodCheckHActivity", account = "ILSShop_MyAccountActivity",
                pwd = "ILSShop_ChangPwdActivity", emp = "ILSEmployeeManagerActivity", setting = "ILSShop_SettingActivity",
                stock = "ILSShop_StockActivity", out = "ILSShop_LoginActivity", help = "ILSShop_HelpActivity",
                buy = "ILSShop_BuyerListActivity", buyH = "ILSShop_BuyerListHistoryActivity";
        // With the rlist that login saved for 1002, the grid has eleven cells. The second cell
        // starts nothing, and logout (ILSShop_LoginActivity) is last.
        assertEquals(Arrays.asList(msg, null, upload, check, fresh, checkH, account, pwd, setting, stock, out),
                gridScreens(open(ILSShop_MyInfoActivity.class), R.id.gridView));
        PrefsUtil.putString(app, "rlist", "[10506, 10507]");
        // With rlist "[10506, 10507]", the employee manager is inserted between the password and
        // setting entries, giving twelve cells.
        assertEquals(Arrays.asList(msg, null, upload, check, fresh, checkH, account, pwd, emp, setting, stock, out),
                gridScreens(open(ILSShop_MyInfoActivity.class), R.id.gridView));
        PrefsUtil.putString(app, "rlist", "[10501]");
        // With rlist "[10501]", the check, fresh, check-history and setting entries drop out,
        // leaving seven cells.
        assertEquals(Arrays.asList(msg, null, upload, account, pwd, stock, out),
                gridScreens(open(ILSShop_MyInfoActivity.class), R.id.gridView));

        login("2001");
        ILSShop_MyInfoShopActivity buyer = open(ILSShop_MyInfoShopActivity.class);
        buyer.findViewById(R.id.add_car_button).performClick();
        // The buyer screen's add-car button starts ILSShop_AddCarActivity.
        assertEquals("ILSShop_AddCarActivity", shadowOf(buyer).getNextStartedActivity().getComponent().getShortClassName().substring(1));
        // For buyer 2001, the grid opens with the two buyer list screens and includes help, giving
        // nine cells.
        assertEquals(Arrays.asList(buy, buyH, msg, upload, account, pwd, help, stock, out), gridScreens(buyer, R.id.grid_view));

        PrefsUtil.putString(app, "rlist", "[10506]");
        // rlist "[10506]" adds check, check-history, fresh and setting to the buyer grid, in that
        // order.
        assertEquals(Arrays.asList(buy, buyH, msg, upload, check, checkH, fresh, account, pwd, help, setting, stock, out),
                gridScreens(open(ILSShop_MyInfoShopActivity.class), R.id.grid_view));
        PrefsUtil.putBoolean(app, "purchaser", false);
        PrefsUtil.putBoolean(app, "purchase", true);
        // Clearing purchaser and setting purchase swaps the first two cells for the purchase
        // screens. rlist "[10507]" then adds the employee manager on top of the entries seen
        // above.
        PrefsUtil.putString(app, "rlist", "[10507]");
        ILSShop_MyInfoShopActivity store = open(ILSShop_MyInfoShopActivity.class);
        // Without the purchaser flag, the add-car button is hidden.
        assertEquals(View.GONE, store.findViewById(R.id.add_car_button).getVisibility());
        assertEquals(Arrays.asList("ILSShop_PurchaseNewActivity", "ILSShop_PurchaseHistoryActivity", msg, upload, check, checkH,
                fresh, account, pwd, emp, help, setting, stock, out), gridScreens(store, R.id.grid_view));
    }

    @Test
    public void logoutReportsWithTheTokenThenClearsItAndShowsLogin() throws Exception {
        login("1001");
        // The token is read before logout, because the test expects pref("token") to be blank
        // afterwards.
        String token = pref("token");
        // A concurrent set is used because the handler may run on a server thread while the test
        // polls it.
        Set<String> reported = ConcurrentHashMap.newKeySet();
        server.on("/account/SetUserCID", c -> {
            reported.add(c.opt("token") + "/" + c.opt("cid"));
            return null;
        });
        ILSShop_MyInfoShopActivity menu = open(ILSShop_MyInfoShopActivity.class);
        GridView grid = (GridView) menu.findViewById(R.id.grid_view);
        // The last cell is logout in every grid shown above.
        grid.performItemClick(null, grid.getCount() - 1, 0);

        assertEquals("ILSShop_LoginActivity", shadowOf(menu).getNextStartedActivity().getComponent().getShortClassName().substring(1));
        // The saved token is cleared at once, before the report reaches the server.
        assertEquals("", pref("token"));
        assertTrue(menu.isFinishing());
        // The report is awaited because it arrives asynchronously. The expected key ends in "/",
        // so the cid it carried must read as empty.
        await(() -> reported.contains(token + "/"));
    }

    @Test
    public void settingShowsAndChangesSipHelpShowsTheStoreTextFreshOpens() throws Exception {
        ILSShop_SettingActivity setting = open(ILSShop_SettingActivity.class);
        // The sip field starts filled with the current server address.
        assertEquals(server.address(), text(setting, R.id.sip_input));
        type(setting, R.id.sip_input, " 127.0.0.1:1 ");
        setting.findViewById(R.id.confirm_button).performClick();
        assertEquals("127.0.0.1:1", pref("sip"));
        assertTrue(setting.isFinishing());

        // The "type" extra selects which help text is shown; "Store" maps to R.string.help_Store.
        ILSShop_HelpActivity help = open(ILSShop_HelpActivity.class, new Intent().putExtra("type", "Store"));
        assertEquals(help.getString(R.string.help_Store), text(help, R.id.content));
        assertEquals("生鲜发货", text(open(ILSShop_FreshActivity.class), R.id.title));
    }
}
