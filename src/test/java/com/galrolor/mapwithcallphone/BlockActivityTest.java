/*
 * Drives the block screen's add dialog from the home screen. With only a name filled in, a toast
 * appears and no row is added. With a name and a phone, the row shows both, is stored where
 * getDataFromSharedPreferences reads it, and the back button finishes the screen.
 */
package com.galrolor.mapwithcallphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.galrolor.mapwithcallphone.activity.BlockActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class BlockActivityTest extends AppTest {
    @Test
    public void addsAnEntryOnlyWithBothFieldsAndKeepsIt() {
        BlockActivity block = openFromHome(R.id.bt_block, BlockActivity.class);
        ListView list = block.findViewById(R.id.lv_block);
        block.findViewById(R.id.tv_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("Spam");
        // The first attempt has an empty phone field, so it must be refused without adding
        // anything.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter name and phone", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list).isEmpty());

        ((EditText) dialog.findViewById(R.id.edt_phone)).setText("0900 123 456");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Spam"), rows(list));
        assertEquals("0900 123 456", text(list.getChildAt(0).findViewById(R.id.tv_item_phone)));
        // Reading the stored list checks that the entry was saved, not just drawn in the list.
        assertEquals("Spam", BlockActivity.getDataFromSharedPreferences(block).get(0).getName());

        block.findViewById(R.id.btnBack).performClick();
        assertTrue(block.isFinishing());
    }
}
