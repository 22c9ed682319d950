package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import com.fenravan.jjystore.mobile.custom.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import storeserver.StoreServer;

/** Job 5 of issue 11: 上传图片 sends the photos that table img holds as not uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    private StoreServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = StoreServer.start(0);
        A11TestSupport.login(app, server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void storedPhotosGoToStoreUploadAndAreMarkedUploaded() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Image");
        dir.mkdirs();
        SQLiteDatabase db = DatabaseManager.getHelper(app).getWritableDatabase();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            db.execSQL("insert into img (name, isupload) values (?, ?)", new Object[]{name, "0"});
        }
        db.execSQL("insert into img (name, isupload) values (?, ?)", new Object[]{"old.jpg", "1"});
        int before = server.table("photos").size();

        ILSShop_UploadActivity screen = Robolectric.buildActivity(ILSShop_UploadActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        screen.findViewById(R.id.save_button).performClick();

        A11TestSupport.await(() -> server.table("photos").size() == before + 2);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Cursor left = DatabaseManager.getHelper(app).getReadableDatabase()
                .rawQuery("select name from img where isupload = ?", new String[]{"0"});
        assertEquals(0, left.getCount());
        left.close();
    }

    @Test
    public void nothingStoredShowsTheEmptyTextAndAToast() {
        ILSShop_UploadActivity screen = Robolectric.buildActivity(ILSShop_UploadActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        screen.findViewById(R.id.save_button).performClick();
        assertEquals("您还没有拍摄图片！", ShadowToast.getTextOfLatestToast());
    }
}
