/*
 * Robolectric tests that drive an LJDialog built with window id 5, menu entries for ids 1, 2 and
 * 0, and menu handler 9, then check what the dialog shows and which native calls it records. Each
 * test acts on the dialog and compares NativeCalls.take() with the expected call strings, so the
 * 9, 1 and 5 in those strings come from this setup.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midadex.R;

import java.util.Arrays;
import java.util.Collections;

import nativestub.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LJDialogTest {
    private LJNativeActivity activity;
    private LJDialog dialog;

    @Before
    public void showDialog() {
        activity = TestSupport.startActivity();
        dialog = new LJDialog(activity, android.R.style.Theme_Dialog, 5);
        dialog.addMenu(1, "Open");
        dialog.addMenu(2, "Save");
        // The "-" entry with id 0 gives no item: both the popup and the options menu hold only two
        // entries.
        dialog.addMenu(0, "-");
        // Disabling id 2 is why "Save" is later disabled both in the popup and in the options
        // menu.
        dialog.enableMenuItem(2, false);
        dialog.setMenuHandler(9);
        dialog.show();
        TestSupport.idle();
    }

    @Test
    public void tappingAPopupMenuItemClosesThePopupAndTellsNativeCode() {
        Button anchor = new Button(activity);
        dialog.setContentView(anchor);
        TestSupport.idle();

        dialog.showMenu(activity, anchor);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ViewGroup content = popup.getContentView().findViewById(R.id.popup_content);
        assertEquals(2, content.getChildCount());
        TextView save = (TextView) content.getChildAt(1);
        assertEquals("Save", save.getText().toString());
        assertFalse(save.isEnabled());

        // Clicking child 0 ("Open", id 1) must dismiss the popup and report handler 9 with item id
        // 1.
        content.getChildAt(0).performClick();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("nativeOnOptionsItemSelected(9, 1)"), NativeCalls.take());
    }

    @Test
    public void optionsMenuListsItemsAndAsksNativeCode() {
        RoboMenu menu = new RoboMenu(activity);
        dialog.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertTrue(menu.findItem(1).isEnabled());
        assertFalse(menu.findItem(2).isEnabled());

        assertTrue(dialog.onMenuItemSelected(0, menu.findItem(1)));
        NativeCalls.setAnswer(false);
        // With the stub answering false, onMenuItemSelected returns false too, so its result
        // mirrors native code's answer; both calls are still recorded.
        assertFalse(dialog.onMenuItemSelected(0, menu.findItem(1)));
        assertEquals(Arrays.asList("nativeOnOptionsItemSelected(9, 1)", "nativeOnOptionsItemSelected(9, 1)"), NativeCalls.take());

        // After clearMenu a fresh options menu gets no items at all.
        dialog.clearMenu();
        RoboMenu empty = new RoboMenu(activity);
        dialog.onCreateOptionsMenu(empty);
        assertEquals(0, empty.size());
    }

    @Test
    public void backKeyCancelsOnlyWhenNativeCodeAgrees() {
        // The back press goes to native code with window id 5 each time; the dialog stays open
        // while the answer is false and closes once it is true.
        NativeCalls.setAnswer(false);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        NativeCalls.setAnswer(true);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("nativeOnBackPressed(5)", "nativeOnBackPressed(5)"), NativeCalls.take());
    }
}
