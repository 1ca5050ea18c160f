/*
 * Runs the gallery picker against a media provider registered under the "media" authority and one
 * empty movie file. It checks bucket lists, selection, previews and the result the picker returns.
 * Buckets are listed by name ignoring case, followed by "Other videos" for files in the public
 * movies folder. The chosen items come back as one string of URIs, each followed by "|". Tests
 * wait for the picker's thumbnail thread to go quiet before reading the grid.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.midadex.R;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nativestub.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LJCustomGalleryTest {
    /**
     * Base URIs of returned media; an item's URI is its base plus its _ID, as in images/1 or
     * video/4.
     */
    private static final String IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/";
    private static final String VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/";

    /** The host's media store: rows of {DATA, _ID, BUCKET_DISPLAY_NAME, BUCKET_ID}. */
    public static class MediaProvider extends ContentProvider {
        /**
         * "Beach" (bucket b1) spans two images and the one video; "album" holds only b.jpg.
         */
        static final Object[][] IMAGE_ROWS = {
            {"/sdcard/DCIM/a.jpg", 1, "Beach", "b1"},
            {"/sdcard/Pictures/b.jpg", 2, "album", "b2"},
            {"/sdcard/DCIM/c.jpg", 3, "Beach", "b1"},
        };
        static final Object[][] VIDEO_ROWS = {
            {"/sdcard/DCIM/v.mp4", 4, "Beach", "b1"},
        };
        /**
         * Maps a requested column name to its position in each row.
         */
        private static final List<String> COLUMNS = Arrays.asList(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query with all rows of one table, chosen by "/video/" in the path.
            // Selection and sort order are ignored, and only the requested columns are returned,
            // in the requested order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : uri.getPath().contains("/video/") ? VIDEO_ROWS : IMAGE_ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private ActivityController<LJCustomGallery> controller;
    private LJCustomGallery gallery;
    private String movie;

    @Before
    public void hostMedia() throws IOException {
        TestSupport.reset();
        // The provider serves the media store's content URIs, since their authority is "media".
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Creates an empty m.mp4 in the public movies folder; its file URI is what "Other videos"
        // returns for it.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File file = new File(movies, "m.mp4");
        file.createNewFile();
        movie = Uri.fromFile(file).toString();
    }

    /**
     * A null type starts the picker without the Type extra. The tests below show 1 lists images
     * only, 2 videos only, and 3 or no extra both.
     */
    private void start(Integer type) throws InterruptedException {
        Intent intent = new Intent();
        if (type != null) {
            intent.putExtra("com.midadex.library.LJCustomGallery.Type", type);
        }
        startWith(intent);
    }

    private void startWith(Intent intent) throws InterruptedException {
        // setup() takes the picker through create, start and resume before the grid is read.
        controller = Robolectric.buildActivity(LJCustomGallery.class, intent).setup();
        gallery = controller.get();
        settle();
    }

    /** Runs the main thread until the thumbnail loader has nothing left to do. */
    private static void settle() throws InterruptedException {
        // Waits until the main looper and every thread whose class name ends in "$ThumbnailLoader"
        // look idle on three checks in a row, 5 ms apart. It gives up after 1000 rounds, and a
        // loader counts as idle only while WAITING.
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            TestSupport.idle();
            Thread.sleep(5);
            boolean waiting = true;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().endsWith("$ThumbnailLoader") && thread.getState() != Thread.State.WAITING) {
                    waiting = false;
                }
            }
            quiet = waiting && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /**
     * Each grid child is a cell holding the picture at 0, the check box at 1 and the label at 2.
     */
    private ViewGroup cell(int position) {
        return (ViewGroup) ((GridView) gallery.findViewById(R.id.galleryImageGrid)).getChildAt(position);
    }

    private List<String> texts() {
        GridView grid = gallery.findViewById(R.id.galleryImageGrid);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) cell(i).getChildAt(2)).getText().toString());
        }
        return texts;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private void tap(int position) throws InterruptedException {
        View image = cell(position).getChildAt(0);
        touch(image, MotionEvent.ACTION_DOWN);
        touch(image, MotionEvent.ACTION_UP);
        // Idling a full second lets any delayed tap handling run before the grid is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Double-taps a cell's picture and returns the preview that it started. */
    private Intent doubleTap(int position) {
        View image = cell(position).getChildAt(0);
        touch(image, MotionEvent.ACTION_DOWN);
        touch(image, MotionEvent.ACTION_UP);
        // The second down comes 100 ms after the first up, inside the platform's default
        // double-tap window; the started preview is read before the final up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(image, MotionEvent.ACTION_DOWN);
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        touch(image, MotionEvent.ACTION_UP);
        return preview;
    }

    private void select() {
        gallery.findViewById(R.id.gallerySelectBtn).performClick();
    }

    private String paths() {
        // The picker must have set RESULT_OK and be finishing; only then is the "paths" extra
        // read.
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
        return shadowOf(gallery).getResultIntent().getStringExtra("paths");
    }

    @Test
    public void selectingFilesOfABucketHandsTheirUrisToNativeCode() throws InterruptedException {
        LJNativeActivity activity = TestSupport.startActivity();
        Intent request = new Intent(activity, LJCustomGallery.class);
        // Request code 5 comes back with the result. The picker is then built from the intent that
        // the activity actually sent.
        activity.startActivityForResult(request, 5);
        startWith(shadowOf(activity).getNextStartedActivity());
        // Opens "Beach", the second bucket after "album". Then it checks a.jpg (_ID 1) and v.mp4
        // (_ID 4), which gives images/1| followed by video/4|.
        tap(1);
        tap(0);
        tap(2);
        select();
        assertEquals(IMAGES + "1|" + VIDEOS + "4|", paths());
        // Delivering the result makes the activity pass code 5 and the paths string to native
        // code.
        shadowOf(activity).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(Arrays.asList("nativeOnActivityResult(5, " + IMAGES + "1|" + VIDEOS + "4|)"), NativeCalls.take());
        // left without choosing
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("nativeOnActivityResult(5, null)"), NativeCalls.take());
    }

    @Test
    public void bucketsAreSortedCountedAndOpenImagesFirst() throws InterruptedException {
        start(3);
        // Counts come from the rows: album has b.jpg, Beach has a.jpg, c.jpg and v.mp4, and Other
        // videos has the movie file.
        assertEquals(Arrays.asList("album (1)", "Beach (3)", "Other videos (1)"), texts());
        // the label sits below its 96dp picture
        assertTrue(cell(1).getChildAt(2).getTop() >= cell(1).getChildAt(0).getBottom());
        // Tapping a bucket opens it; tapping a file then toggles its check box on and off.
        tap(1);
        // Robolectric gives no thumbnails: each file shows the no-thumbnail image and its name
        assertEquals(Arrays.asList("a.jpg", "c.jpg", "v.mp4"), texts());
        tap(1);
        assertTrue(((CheckBox) cell(1).getChildAt(1)).isChecked());
        tap(1);
        assertFalse(((CheckBox) cell(1).getChildAt(1)).isChecked());
    }

    @Test
    public void typeImagesLeavesVideosOut() throws InterruptedException {
        start(1);
        // With type 1, Beach counts only its two images and Other videos is absent.
        assertEquals(Arrays.asList("album (1)", "Beach (2)"), texts());
    }

    @Test
    public void otherVideosBucketReturnsFileUris() throws InterruptedException {
        start(2);
        // With type 2, only Beach's video and the movie file remain.
        assertEquals(Arrays.asList("Beach (1)", "Other videos (1)"), texts());
        tap(1);
        assertEquals(Arrays.asList("m.mp4"), texts());
        // Clicking the check box selects the file. A file outside the media store comes back as
        // its file URI.
        cell(0).getChildAt(1).performClick();
        select();
        assertEquals(movie + "|", paths());
    }

    @Test
    public void checkedBucketsReturnAllTheirUrisAfterAStopAndStart() throws InterruptedException {
        start(null);
        // Checking the Beach bucket's own box selects all three of its files, and the selection
        // survives a stop and start. Order follows the rows: images 1 and 3, then video 4.
        cell(1).getChildAt(1).performClick();
        controller.pause().stop();
        controller.start().resume();
        settle();
        select();
        assertEquals(IMAGES + "1|" + IMAGES + "3|" + VIDEOS + "4|", paths());
    }

    @Test
    public void selectWithNothingSelectedWarnsAndStays() throws InterruptedException {
        start(null);
        select();
        // Selecting with nothing chosen shows the warning toast and keeps the picker open.
        assertEquals(gallery.getString(R.string.L_LJCUSTOMGALLERYWarning), ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void doubleTapPreviewsAndBackLeavesTheBucket() throws InterruptedException {
        start(null);
        tap(1);
        Intent preview = doubleTap(2);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(Uri.parse(VIDEOS + "4"), preview.getData());
        assertEquals("video/*", preview.getType());

        // A file is checked, then back returns to the bucket list, where no bucket shows as
        // checked and the picker stays open.
        tap(0);
        gallery.onBackPressed();
        settle();
        assertEquals(Arrays.asList("album (1)", "Beach (3)", "Other videos (1)"), texts());
        assertFalse(((CheckBox) cell(0).getChildAt(1)).isChecked());
        assertFalse(gallery.isFinishing());

        // every "Other videos" file previews as a video, whatever its recycled cell showed before
        tap(2);
        preview = doubleTap(0);
        assertEquals(Uri.parse(movie), preview.getData());
        assertEquals("video/*", preview.getType());
        // The first back leaves the bucket; the second, on the bucket list, finishes the picker.
        gallery.onBackPressed();
        settle();
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
