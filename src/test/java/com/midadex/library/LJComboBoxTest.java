/*
 * Checks the combo box, its adapter and the spinner selection listener on Robolectric. The combo
 * box is a text field with a 40-pixel right drawable in a 300-pixel-wide slot. A touch-up on that
 * drawable opens a ListPopupWindow over the adapter's items. Picking an item puts its text in the
 * field and closes the popup. Native code is called with window, command and position only when
 * both a window pointer and a command are set.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nativestub.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LJComboBoxTest {
    private LJNativeActivity activity;
    private LinearLayout content;

    @Before
    public void startActivity() {
        activity = TestSupport.startActivity();
        content = new LinearLayout(activity);
        activity.setContentView(content);
    }

    /**
     * Builds a combo over the given items with a 40 by 40 arrow as its right drawable. It lays the
     * combo out at 300 by 60 and idles, so the view has its size before any touch.
     */
    private LJComboBox comboBox(String... items) {
        LJComboBox combo = new LJComboBox(activity);
        combo.setAdapter(new LJComboBoxAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(items))));
        ColorDrawable arrow = new ColorDrawable(0xFF000000);
        arrow.setBounds(0, 0, 40, 40);
        combo.setCompoundDrawables(null, null, arrow, null);
        content.addView(combo, new LinearLayout.LayoutParams(300, 60));
        TestSupport.idle();
        return combo;
    }

    /**
     * Sends an up event alone, at x and y = 10; the combo opens its list on this up without a
     * preceding down.
     */
    private static void touchUp(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void pickingAnItemFromTheArrowListFillsTheFieldAndTellsNativeCode() {
        LJComboBox combo = comboBox("Apple", "Banana", "Blueberry");
        // Window 7 and command 12 later appear, with the picked position 1, as
        // nativeOnItemClick(7, 12, 1).
        combo.setWindowPointer(7);
        combo.setOnItemClickCommand(12);
        // Typed text does not filter the list: position 1 is still "Banana", not the second entry
        // starting with "bl".
        combo.setText("bl");

        // x = 290 lies within the rightmost 40 pixels (260 to 300), where the arrow is drawn.
        touchUp(combo, 290);
        TestSupport.idle();
        ListPopupWindow popup = shadowOf(activity.getApplication()).getLatestListPopupWindow();
        assertTrue(popup.isShowing());

        popup.performItemClick(1);
        assertEquals("Banana", combo.getText().toString());
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("nativeOnItemClick(7, 12, 1)"), NativeCalls.take());
    }

    @Test
    public void theListOpensOnlyFromTheArrowAndNativeCodeNeedsWindowAndCommand() {
        LJComboBox combo = comboBox("Apple", "Banana");
        // x = 100 is left of the arrow, so no popup is created at all.
        touchUp(combo, 100);
        assertNull(shadowOf(activity.getApplication()).getLatestListPopupWindow());

        touchUp(combo, 290);
        ListPopupWindow popup = shadowOf(activity.getApplication()).getLatestListPopupWindow();
        // A window pointer without a command still fills the field but makes no native call.
        combo.setWindowPointer(7);
        popup.performItemClick(0);
        assertEquals("Apple", combo.getText().toString());
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }

    @Test
    public void theListScrollsToTheFirstItemStartingWithTheTextIgnoringCase() {
        // Forty items, "Item 00" to "Item 39". The text "item 1" first matches "Item 10" when case
        // is ignored, so the list opens with position 10 at the top.
        String[] items = new String[40];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.format("Item %02d", i);
        }
        LJComboBox combo = comboBox(items);
        combo.setText("item 1");
        touchUp(combo, 290);
        TestSupport.idle();
        assertEquals(10, shadowOf(activity.getApplication()).getLatestListPopupWindow().getListView().getFirstVisiblePosition());
    }

    @Test
    public void adapterChangesTheListAndNotifiesItsObservers() {
        // Counts data-set change notifications. Each add, both addAll forms, insert, remove and
        // sort notify once, which makes six; clear makes seven.
        LJComboBoxAdapter<String> adapter = new LJComboBoxAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.add("c");
        adapter.addAll(Arrays.asList("a", "d"));
        adapter.addAll("e");
        adapter.insert("b", 0);
        adapter.remove("d");
        adapter.sort(Comparator.naturalOrder());
        // Trace: [c], then [c, a, d], then [c, a, d, e], then [b, c, a, d, e], then remove d, then
        // sort to [a, b, c, e], so "c" is at 2.
        assertEquals(Arrays.asList("a", "b", "c", "e"), items(adapter));
        assertEquals(2, adapter.getPosition("c"));
        assertEquals(6, changes[0]);

        // With no view to reuse, getView inflates a new row. When given a view, it rebinds that
        // same view, as position 0 shows.
        TextView inflated = (TextView) adapter.getView(3, null, content);
        assertEquals("e", inflated.getText().toString());
        assertSame(inflated, adapter.getView(0, inflated, content));
        assertEquals("a", inflated.getText().toString());

        adapter.clear();
        assertEquals(0, adapter.getCount());
        assertEquals(7, changes[0]);
    }

    /**
     * Copies the adapter's items in position order for comparison.
     */
    private static List<String> items(LJComboBoxAdapter<String> adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void spinnerSelectionReachesNativeCodeOncePerNewPosition() {
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[] {"a", "b", "c"}));
        // The listener's two values, 7 and 4, end the arguments of its native call.
        LJNativeOnItemSelectedListener listener = new LJNativeOnItemSelectedListener(7, 4);
        spinner.setOnItemSelectedListener(listener);
        content.addView(spinner);
        TestSupport.idle();
        // Moving to position 2 records two calls; the second is the item-selected call ending in
        // 7, 4.
        spinner.setSelection(2);
        TestSupport.idle();
        List<String> calls = NativeCalls.take();
        assertEquals(2, calls.size());
        assertTrue(calls.get(1).startsWith("nativeOnItemSelected(") && calls.get(1).endsWith(", 7, 4)"));

        View sender = spinner.getSelectedView();
        // Selecting 2 again, selecting 1 after setLastItemSelected(1), and selecting from a
        // disabled view all make no native call.
        listener.onItemSelected(spinner, sender, 2, 0);
        listener.setLastItemSelected(1);
        listener.onItemSelected(spinner, sender, 1, 0);
        sender.setEnabled(false);
        listener.onItemSelected(spinner, sender, 0, 0);
        assertEquals(Collections.emptyList(), NativeCalls.take());

        // A sender that is not attached to a window, or a listener built with 0, also makes no
        // call.
        listener.onItemSelected(spinner, new TextView(activity), 0, 0);
        assertEquals(Collections.emptyList(), NativeCalls.take());
        new LJNativeOnItemSelectedListener(0, 4).onItemSelected(spinner, spinner, 1, 0);
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }
}
