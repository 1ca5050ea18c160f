/*
 * Robolectric tests for LJListAdapter, created with window id 7, covering how its rows are built
 * as views, how clicks, checks and row buttons are reported to native code, and how row data,
 * selection and per-row state move when rows are deleted. Most tests add columns and rows through
 * helpers, build a row with getView against a laid-out FrameLayout parent, and inspect the
 * returned view tree by child position. The helpers expect the check view first, the image view
 * second when images are shown, the button holder last, and the data lines inside the one vertical
 * LinearLayout child.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.midadex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import nativestub.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LJListAdapterTest {
    /**
     * Window id given to the adapter and the listeners; it is the 7 in the expected native call
     * strings.
     */
    private static final int WINDOW = 7;
    private LJNativeActivity activity;
    private LJListAdapter adapter;
    private FrameLayout parent;

    @Before
    public void startActivity() {
        activity = TestSupport.startActivity();
        adapter = new LJListAdapter(activity, WINDOW);
        parent = new FrameLayout(activity);
        // Gives getView a parent width of 480 to wrap columns against;
        // rowsWrapColumnsAndApplyColoursAndFonts later narrows it to 300.
        parent.layout(0, 0, 480, 800);
    }

    private void addRows(String... firstColumns) {
        for (String text : firstColumns) {
            // Each row gets three strings, for example "one", "one-b" and "one-c", one for each
            // column that threeColumns adds.
            adapter.add(new ArrayList<>(Arrays.asList(text, text + "-b", text + "-c")));
        }
    }

    private void threeColumns() {
        adapter.insertColumn("a", 10, 0, false);
        adapter.insertColumn("b", 10, 0, false);
        adapter.insertColumn("c", 10, 0, false);
    }

    /**
     * Each child of the returned layout is one wrapped line of cells; a row without a vertical
     * LinearLayout fails the test.
     */
    private static ViewGroup dataWrapper(View row) {
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof LinearLayout && ((LinearLayout) child).getOrientation() == LinearLayout.VERTICAL) {
                return (ViewGroup) child;
            }
        }
        throw new AssertionError("no data rows");
    }

    private static TextView cell(View row, int line, int column) {
        // line picks a wrapped line inside the data wrapper, and column picks a cell within that
        // line.
        return (TextView) ((ViewGroup) dataWrapper(row).getChildAt(line)).getChildAt(column);
    }

    /** The resource id shown by the row's image view, next to its check view. */
    private static int image(View row) {
        return shadowOf(((ImageView) ((ViewGroup) row).getChildAt(1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void clickingARowOfACheckedListChecksItAndTellsNativeCode() {
        ListView list = new ListView(activity);
        // The header view shifts list positions by one, so clicking list position 2 hits adapter
        // row 1, which is why both native calls report 1.
        list.addHeaderView(new TextView(activity));
        adapter.setStyleCheck(true);
        adapter.setCheckChangedCommand(5);
        threeColumns();
        addRows("one", "two", "three");
        list.setAdapter(adapter);
        list.setOnItemClickListener(new LJNativeListViewOnItemClickListener(WINDOW, 3, adapter));
        activity.setContentView(list);
        TestSupport.idle();

        list.performItemClick(list.getChildAt(2), 2, 0);

        assertTrue(adapter.getCheck(1));
        // Order matters: check-changed command 5 is reported before the item click for listener id
        // 3.
        assertEquals(Arrays.asList("nativeOnCheckedChanged(7, 5, 1)", "nativeListViewOnItemClick(7, 3, 1)"), NativeCalls.take());
    }

    @Test
    public void rowsWrapColumnsAndApplyColoursAndFonts() {
        threeColumns();
        addRows("one", "two");
        adapter.setTextColor(255, 0, 0, 255);
        adapter.setRowTextColor(1, 255, 0, 255, 0);
        adapter.setColumnTextColor(0, 255, 255, 0, 0);
        adapter.setColumnTextBold(0, true);
        adapter.setColumnTextItalic(1, true);
        adapter.setColumnTextSize(2, 20f);

        // 480 wide: all three columns of 140 fit one line
        View row = adapter.getView(1, null, parent);
        assertEquals(1, dataWrapper(row).getChildCount());
        // The default (255, 0, 0, 255) reads as alpha, red, green, blue and gives blue in row 0;
        // in row 1 the column colour (red) wins over the row colour in column 0, and the row
        // colour (green) wins over the default in column 1.
        assertEquals(Color.RED, cell(row, 0, 0).getCurrentTextColor());
        assertEquals(Color.GREEN, cell(row, 0, 1).getCurrentTextColor());
        assertEquals(Color.BLUE, cell(adapter.getView(0, null, parent), 0, 1).getCurrentTextColor());
        assertEquals(Typeface.BOLD, cell(row, 0, 0).getTypeface().getStyle());
        assertEquals(Typeface.ITALIC, cell(row, 0, 1).getTypeface().getStyle());
        assertEquals(20f, cell(row, 0, 2).getTextSize(), 0.01f);
        assertEquals("two-c", cell(row, 0, 2).getText().toString());

        // 300 wide: the third column starts a second line
        parent.layout(0, 0, 300, 800);
        assertEquals(2, dataWrapper(adapter.getView(0, null, parent)).getChildCount());

        adapter.setColumnHidden(1, true);
        assertTrue(adapter.isColumnHidden(1));
        // A hidden column keeps its cell but has a maximum width of 0; an index past the three
        // columns also counts as hidden.
        assertEquals(0, cell(adapter.getView(0, null, parent), 0, 1).getMaxWidth());
        assertTrue(adapter.isColumnHidden(5));
    }

    @Test
    public void checkStylesDecideWhatAClickDoes() {
        adapter.setStyleCheck(true);
        adapter.setStyleSingleSel();
        threeColumns();
        addRows("one", "two", "three");
        // Single-selection check lists use a RadioButton as the row's check view.
        assertTrue(((ViewGroup) adapter.getView(0, null, parent)).getChildAt(0) instanceof RadioButton);
        LJNativeListViewOnItemClickListener listener = new LJNativeListViewOnItemClickListener(WINDOW, 3, adapter);

        // Listener positions are adapter rows plus one, so positions 1 and 3 are rows 0 and 2;
        // clicking row 2 twice leaves it checked and row 0 cleared, so exactly one row stays
        // checked and a repeat click does not uncheck it.
        listener.onItemClick(null, null, 1, 0);
        listener.onItemClick(null, null, 3, 0);
        listener.onItemClick(null, null, 3, 0);
        assertFalse(adapter.getCheck(0));
        assertTrue(adapter.getCheck(2));
        assertEquals(1, adapter.getCheckedCount());
        // no check-changed command: native code hears only the clicks
        assertEquals(Arrays.asList("nativeListViewOnItemClick(7, 3, 0)", "nativeListViewOnItemClick(7, 3, 2)",
                "nativeListViewOnItemClick(7, 3, 2)"), NativeCalls.take());

        // With check-on-click turned off, a click no longer checks its row.
        adapter.setStyleCheckWhenItemClicked(false);
        listener.onItemClick(null, null, 1, 0);
        assertFalse(adapter.getCheck(0));

        LJListAdapter grid = new LJListAdapter(activity, WINDOW);
        grid.setStyleCheck(true);
        // In grid style a click selects instead of checking, and position 1 becomes selection 1
        // with no header offset.
        grid.setStyleGridView();
        grid.insertColumn("a", 10, 0, false);
        grid.add(new ArrayList<>(Collections.singletonList("x")));
        grid.add(new ArrayList<>(Collections.singletonList("y")));
        new LJNativeListViewOnItemClickListener(WINDOW, 3, grid).onItemClick(null, null, 1, 0);
        assertEquals(1, grid.getCurSelected());
    }

    @Test
    public void multiSelectCheckBoxUsesTheCheckDrawable() {
        adapter.setStyleCheck(true);
        threeColumns();
        addRows("one");
        CheckBox check = (CheckBox) ((ViewGroup) adapter.getView(0, null, parent)).getChildAt(0);
        // Multi-select rows use a CheckBox with a state-list drawable, and checking it changes the
        // adapter's check state.
        assertTrue(check.getButtonDrawable() instanceof StateListDrawable);
        check.setChecked(true);
        assertTrue(adapter.getCheck(0));
    }

    @Test
    public void rowButtonsReportTheirCommandAndRow() {
        threeColumns();
        addRows("one", "two");
        adapter.insertRightButton(R.drawable.gallery_placeholder, 9, false);
        // Image 0 for command 9 on row 0 hides that row's button holder (GONE), while row 1 keeps
        // it VISIBLE.
        adapter.setButtonImage(9, 0, 0);
        ViewGroup row = (ViewGroup) adapter.getView(1, null, parent);
        Button button = (Button) ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0);
        long now = SystemClock.uptimeMillis();

        // A press tints the button background with a colour filter and the release removes it;
        // only the release reports command 9 and row 1 through nativeOnCheckedChanged.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNotNull(button.getBackground().getColorFilter());
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(button.getBackground().getColorFilter());
        assertEquals(Arrays.asList("nativeOnCheckedChanged(7, 9, 1)"), NativeCalls.take());

        ViewGroup hiddenRow = (ViewGroup) adapter.getView(0, null, parent);
        assertEquals(View.GONE, hiddenRow.getChildAt(hiddenRow.getChildCount() - 1).getVisibility());
        assertEquals(View.VISIBLE, row.getChildAt(row.getChildCount() - 1).getVisibility());
    }

    @Test
    public void itemSelectedListenerRecordsTheSelectionAndTellsNativeCode() {
        ListView list = new ListView(activity);
        adapter.setStyleCheck(true);
        threeColumns();
        addRows("one", "two");
        list.setAdapter(adapter);
        // Position 1 becomes the current selection with no offset, and native code hears window 7
        // and listener id 4.
        new LJNativeListViewOnItemSelectedListener(WINDOW, 4).onItemSelected(list, null, 1, 0);
        assertEquals(1, adapter.getCurSelected());
        assertEquals(Arrays.asList("nativeListViewOnItemSelected(null, 7, 4)"), NativeCalls.take());
    }

    @Test
    public void selectionRules() {
        adapter.setStyleCheck(true);
        threeColumns();
        addRows("one", "two", "three");
        adapter.selectAll();
        assertEquals(3, adapter.getCheckedCount());
        // -1 is accepted as no selection and reads back unchanged.
        adapter.setCurSelected(-1);
        assertEquals(-1, adapter.getCurSelected());
        adapter.setCurSelected(2);
        assertEquals(2, adapter.getCurSelected());
        adapter.unSelectAll();
        assertEquals(0, adapter.getCheckedCount());
        // A hidden check box is INVISIBLE rather than GONE, so the row keeps its space.
        adapter.showCheckBox(1, false);
        assertEquals(View.INVISIBLE, ((ViewGroup) adapter.getView(1, null, parent)).getChildAt(0).getVisibility());
    }

    @Test
    public void columnStringsSearchAndItemData() {
        adapter.setStyleCheck(true);
        adapter.setStyleSubImages();
        adapter.insertColumn("a", 10, 0, false);
        adapter.insertColumn("b", 10, 0, false);
        // Each call fills column 0 with the text and stores the image resource and the item data
        // (11, 22) for the new row.
        adapter.addTextWithImage("one", R.drawable.gallery_placeholder, 11);
        adapter.addTextWithImage("two", R.drawable.gallery_no_thumbnail, 22);
        ViewGroup row = (ViewGroup) adapter.getView(1, null, parent);
        assertTrue(row.getChildAt(1) instanceof ImageView);

        adapter.setColumnString(1, 1, "changed");
        assertEquals("changed", adapter.getColumnString(1, 1));
        assertEquals("changed", cell(row, 0, 1).getText().toString());
        // An out-of-range row reads back as an empty string, just as getItemData gives 0 for row 9
        // below.
        assertEquals("", adapter.getColumnString(5, 0));

        // The search runs forward from the given index without wrapping, so "one" at row 0 is not
        // found when it starts from 1.
        assertEquals(1, adapter.findString("two", -1));
        assertEquals(-1, adapter.findString("one", 1));
        assertEquals(-1, adapter.findString("none", 0));

        assertEquals(1, adapter.findItemData(22));
        assertEquals(-1, adapter.findItemData(33));
        adapter.setItemData(0, 33);
        assertEquals(33, adapter.getItemData(0));
        assertEquals(0, adapter.getItemData(9));

        // Deleting row 0 moves item data and images up with their rows, so 22 is now found at row
        // 0.
        adapter.deleteItem(0);
        assertEquals(1, adapter.getCount());
        assertEquals(0, adapter.findItemData(22));
        // the row's image goes with it: row 0 now shows the image of "two"
        assertEquals(R.drawable.gallery_no_thumbnail, image(adapter.getView(0, null, parent)));
        // After clear, a newly added row shows its own image, not one left from the removed rows.
        adapter.clear();
        assertEquals(0, adapter.getCount());
        adapter.addTextWithImage("three", R.drawable.gallery_video_thumb, 44);
        assertEquals(R.drawable.gallery_video_thumb, image(adapter.getView(0, null, parent)));
    }

    @Test
    public void deletingARowOfAPlainList() {
        threeColumns();
        addRows("one", "two", "three");
        adapter.setRowTextColor(1, 255, 0, 255, 0);
        adapter.insertRightButton(R.drawable.gallery_placeholder, 9, false);
        adapter.setButtonImage(9, 1, 0);
        // Per-row state moves with its row: after deleting row 0, "two" keeps its green colour and
        // hidden button at row 0, and "three" at row 1 is not green.
        adapter.deleteItem(0);
        assertEquals(2, adapter.getCount());
        assertEquals("two", adapter.getColumnString(0, 0));
        // the colour and the hidden button of "two" move up with it
        ViewGroup two = (ViewGroup) adapter.getView(0, null, parent);
        assertEquals(Color.GREEN, cell(two, 0, 0).getCurrentTextColor());
        assertEquals(View.GONE, two.getChildAt(two.getChildCount() - 1).getVisibility());
        assertTrue(Color.GREEN != cell(adapter.getView(1, null, parent), 0, 0).getCurrentTextColor());
    }
}
