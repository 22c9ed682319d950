package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import com.fenravan.jjystore.mobile.custom.DatabaseManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * 上传图片 sends the photos that table img holds as not uploaded; with none it says so. A photo
 * whose upload fails stays not uploaded, and success is shown only when all went up.
 */
public class UploadActivityTest extends TestSupport {

    @Test
    public void storedPhotosGoToStoreUploadAndAreMarkedUploaded() throws Exception {
        login("1001");
        ILSShop_UploadActivity empty = open(ILSShop_UploadActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
        empty.findViewById(R.id.save_button).performClick();
        assertEquals("您还没有拍摄图片！", ShadowToast.getTextOfLatestToast());

        File dir = new File(Environment.getExternalStorageDirectory(), "Image");
        dir.mkdirs();
        SQLiteDatabase db = DatabaseManager.getHelper(app).getWritableDatabase();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            db.execSQL("insert into img (name, isupload) values (?, ?)", new Object[]{name, "0"});
        }
        db.execSQL("insert into img (name, isupload) values (?, ?)", new Object[]{"old.jpg", "1"});
        db.execSQL("insert into img (name, isupload) values (?, ?)", new Object[]{"c.jpg", "0"}); // its file is not there yet
        int before = server.table("photos").size();

        ILSShop_UploadActivity screen = open(ILSShop_UploadActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        screen.findViewById(R.id.save_button).performClick();
        await(() -> notUploaded() == 1 && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("c.jpg"));
        assertEquals(before + 2, server.table("photos").size());
        assertFalse(screen.isFinishing());

        Files.write(new File(dir, "c.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4});
        ILSShop_UploadActivity again = open(ILSShop_UploadActivity.class);
        again.findViewById(R.id.save_button).performClick();
        awaitToast("上传成功！");
        assertTrue(again.isFinishing());
        assertEquals(before + 3, server.table("photos").size());
        assertEquals(0, notUploaded());
    }

    private int notUploaded() {
        try (Cursor left = DatabaseManager.getHelper(app).getReadableDatabase()
                .rawQuery("select name from img where isupload = ?", new String[]{"0"})) {
            return left.getCount();
        }
    }
}
