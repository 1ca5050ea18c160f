/*
 * Lets the user pick media files from the device's external MediaStore, grouped into folder
 * buckets, and returns the chosen content and file URIs to the caller as one '|'-terminated string
 * in the "paths" extra. onCreate queries image and video cursors according to the type bits of the
 * launching intent. It folds their rows into a name-sorted bucket array and adds a bucket for
 * Movies-folder entries that neither cursor lists. The grid shows buckets while currentBucketID is
 * empty and the files of one bucket otherwise: a single tap opens a bucket or toggles a file, a
 * double tap previews a file, and Back returns to the buckets. Thumbnails come from a background
 * loader thread fed by a request list; it walks the shared cursors under the activity's lock and
 * stores results in a small cache that getView reads.
 */
package com.midadex.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midadex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The loader thread runs only while the cursors are open, since onStop joins it before closing
 * them and onStart requeries them before starting a new one.
 */
public class LJCustomGallery extends Activity {
	
	/**
	 * Bit flags for the kinds of media to list; TYPE_IMAGE_AND_VIDEO is 3, both bits set, and is
	 * also the default when the intent carries no type.
	 */
	static private final int TYPE_IMAGE = 1;
	static private final int TYPE_VIDEO = 2;
	static private final int TYPE_IMAGE_AND_VIDEO = TYPE_IMAGE | TYPE_VIDEO;
	static private final int TYPE_DEFAULT = TYPE_IMAGE_AND_VIDEO;
	private int iContentType = TYPE_DEFAULT;
	
	/**
	 * One grid cell in bucket mode: a MediaStore bucket id or bucketIDUserVideo, its display name,
	 * and how many files it holds, with images and videos of the same bucket id counted together.
	 */
	private static class FileBucket {
		int iFilesNum;
		String name;
		String id;
	}
	
	/**
	 * Built once in onCreate and sorted by case-insensitive name; in bucket mode a position in
	 * this array is the grid position and the index into bSelected and the thumbnail cache.
	 */
	private FileBucket[] buckets;

	/**
	 * Queries all external images with path, id and bucket columns, ordered by _ID; getUri,
	 * getBucketUriList and the loader rely on this fixed order so the same position names the same
	 * file each time.
	 */
	static private Cursor QueryCursorImage(ContentResolver rContentResolver) {
		Cursor cursor = null;
		
		final String[] columns = {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.BUCKET_ID
		};
		
		cursor = rContentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns,
				null,
				null,
				MediaStore.Images.Media._ID);	
		
		return cursor;
	}
	
	/**
	 * Video counterpart of QueryCursorImage, with the same column set and the same _ID order.
	 */
	static private Cursor QueryCursorVideo(ContentResolver rContentResolver) {
		Cursor cursor = null;
		
		final String[] columns = {
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID,
				MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Video.VideoColumns.BUCKET_ID
		};
		
		cursor = rContentResolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				columns,
				null,
				null,
				MediaStore.Video.Media._ID);	
		
		return cursor;
	}
	
	/**
	 * Selection flags indexed by grid position, sized to the total file count in onCreate; that
	 * total is at least the number of buckets because each bucket holds one or more files, so it
	 * covers both modes.
	 */
	private boolean[] bSelected;
	private Cursor cursorImages;
	private Cursor cursorVideo;
	
	/**
	 * Created in onCreate after the counts are known, started in onStart and stopped in onStop.
	 */
	private ThumbnailQueue thumbnailQueue;
	/**
	 * Absolute paths of Movies-folder entries that no cursor row lists, shown as the
	 * bucketIDUserVideo bucket in listing order.
	 */
	private ArrayList<String> userVideo;
	
	/**
	 * Totals over all buckets; they size bSelected and the thumbnail cache and bound the indices
	 * getUri and the loader accept.
	 */
	private int nCountImages;
	private int nCountVideos;
	private int nCountUserVideo;
	
	/**
	 * Index into buckets and id of the open bucket; an empty id means bucket mode, and
	 * currentBucketPosition is read only while an id is set.
	 */
	private int currentBucketPosition;
	private String currentBucketID;
	
	/**
	 * Bucket id given to the Movies-folder bucket; getUri, getBucketUriList and requestThumbnail
	 * compare against it to read userVideo instead of the cursors.
	 */
	private static final String bucketIDUserVideo = "NCHGalleryUserVideo";

	/**
	 * Maps a file position within bucketID to a URI by counting that bucket's image rows first,
	 * then its video rows, each in _ID order. For a bucket with 3 images and 2 videos, index 3 is
	 * the first video and index 5 matches nothing, so null is returned after a log line.
	 * Synchronized because the loader moves the same cursors under this lock.
	 */
	private synchronized Uri getUri(int index, String bucketID) {
		Uri uri = null;
		
		// An empty id means bucket mode, where positions are buckets, not files. The upper bound
		// is the total over all buckets, so a position past this bucket's own count still ends in
		// the null result.
		if (bucketID.isEmpty() ||
			index < 0 ||
			index >= nCountImages + nCountVideos + nCountUserVideo)
			return uri;
		
		int currentIndex = 0;
		
		if (userVideo != null && bucketID.compareTo(bucketIDUserVideo) == 0) {
			for (String sUserVideo : userVideo) {
				if (currentIndex == index)
					return Uri.fromFile(new File(sUserVideo));
	
				currentIndex++;
			}
		} else {
			if (cursorImages != null) {
				// Rewinds before the scan because the cursor position is shared and sits wherever
				// the last walk stopped.
				cursorImages.moveToPosition(-1);
				
				int idColumn = cursorImages.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIDColumn = cursorImages.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
				while (cursorImages.moveToNext()) {
					String bucketIDCurrent = cursorImages.getString(bucketIDColumn);
					if (bucketIDCurrent.compareTo(bucketID) == 0) {
						if (currentIndex == index) {
							int id = cursorImages.getInt(idColumn);
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
							return uri;
						}
						
						currentIndex++;
					}
				}
			}
			
			// currentIndex carries over from the image scan, so video positions start right after
			// the bucket's last image.
			if (cursorVideo != null) {
				cursorVideo.moveToPosition(-1);
				
				int idColumn = cursorVideo.getColumnIndex(MediaStore.Video.Media._ID);
				int bucketIDColumn = cursorVideo.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
				while (cursorVideo.moveToNext()) {
					String bucketIDCurrent = cursorVideo.getString(bucketIDColumn);
					if (bucketIDCurrent.compareTo(bucketID) == 0) {
						if (currentIndex == index) {
							int id = cursorVideo.getInt(idColumn);
							uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
							return uri;
						}
						
						currentIndex++;
					}
				}
			}
			
			Log.v(LJDebug.TAG, "URI not found for position: " + index);
		}
		
		return uri;
	}
	
	/**
	 * True while no bucket is open; every mode check goes through this.
	 */
	private boolean isBucketMode() {
		return currentBucketID.isEmpty();
	}
	
	/**
	 * Adds one cursor's rows to bucketMap, creating a bucket with count 1 on its first row and
	 * incrementing on later ones, so running it for images and then videos merges both into one
	 * bucket when their ids match. Each row's file path also goes into filesMap. The cursor must
	 * sit before its first row, as a fresh query leaves it.
	 */
	private static void initBucketsMap(HashMap<String, FileBucket> bucketMap,
										Cursor cursor,
										String idColumnName,
										String nameColumnName,
										HashMap<String, Boolean> filesMap,
										String filePathColumnId) {
		int idColumn = cursor.getColumnIndex(idColumnName);
		int nameColumn = cursor.getColumnIndex(nameColumnName);
		int filePathColumn = cursor.getColumnIndex(filePathColumnId);
		
		while (cursor.moveToNext()) {
			String filePath = cursor.getString(filePathColumn);
			filesMap.put(filePath, true);
			
			String id = cursor.getString(idColumn);
			
			if (bucketMap.containsKey(id)) {
				FileBucket bucket = bucketMap.get(id);
				bucket.iFilesNum++;
			} else {
				FileBucket bucket = new FileBucket();
				bucket.id = id;
				bucket.name = cursor.getString(nameColumn);
				bucket.iFilesNum = 1;
				bucketMap.put(id, bucket);
			}
		}
	}

	/**
	 * Collects Movies-folder entries whose absolute path no cursor row listed and adds one bucket
	 * for them when there is any. userVideo is reset to an empty list first, so it is non-null
	 * after this call even when the folder is missing or cannot be listed.
	 */
	private void initUserVideo(HashMap<String, FileBucket> bucketMap,
			HashMap<String, Boolean> filesMap) {
		userVideo = new ArrayList<String>();
		
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		
		if (file == null)
			return;

		File[] listFile = file.listFiles();
		
		if (listFile == null)
			return;

		for (int i = 0; i < listFile.length; i++) {
			String filePath = listFile[i].getAbsolutePath();
			if (!filesMap.containsKey(filePath)) {
				userVideo.add(filePath);
			}
		}
		
		if (userVideo.size() > 0) {
			FileBucket bucket = new FileBucket();
			bucket.id = bucketIDUserVideo;
			bucket.name = getResources().getString(R.string.L_LJCUSTOMGALLERYOtherVideos);
			bucket.iFilesNum = userVideo.size();
			
			bucketMap.put(bucket.id, bucket);
		}
	}
	
	/**
	 * Builds the sorted bucket array from whichever cursors the type bits enabled. The
	 * Movies-folder scan runs only with the video bit, and only after both cursors have filled
	 * filesMap.
	 */
	private void initBuckets() {
		HashMap<String, Boolean> filesMap = new HashMap<String, Boolean>();
		HashMap<String, FileBucket> bucketMap = new HashMap<String, FileBucket>();
				
		if ((iContentType & TYPE_IMAGE) != 0) {
			initBucketsMap(bucketMap,
							cursorImages,
							MediaStore.Images.ImageColumns.BUCKET_ID,
							MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
							filesMap,
							MediaStore.Images.ImageColumns.DATA);		
		}
		
		if ((iContentType & TYPE_VIDEO) != 0) {
			initBucketsMap(bucketMap,
					cursorVideo,
					MediaStore.Video.VideoColumns.BUCKET_ID,
					MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
					filesMap,
					MediaStore.Video.VideoColumns.DATA);
						
			initUserVideo(bucketMap, filesMap);
		}
		
		Log.v(LJDebug.TAG, "bucketMap.size() = " + bucketMap.size());
		
		buckets = new FileBucket[bucketMap.size()];
		
		int i = 0;
		for (FileBucket bucket : bucketMap.values()) {
			Log.v(LJDebug.TAG, "bucket: " + bucket.name + " files: " + bucket.iFilesNum);
			buckets[i++] = bucket;
		}
		
		// Case-insensitive order by display name, so "camera" sorts before "Download"; this order
		// is the grid order.
		Arrays.sort(buckets, new Comparator<FileBucket>() {
			@Override
			 public int compare(FileBucket f1, FileBucket f2) {
			  return f1.name.toLowerCase().compareTo(f2.name.toLowerCase());
			 }
		});
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Type bits from the caller; a missing extra gives both images and videos.
		iContentType = getIntent().getIntExtra("com.midadex.library.LJCustomGallery.Type", TYPE_DEFAULT);
		
        setContentView(R.layout.gallery);
        
        // The video marker bitmap is static, so it is loaded once per process and reused by
        // createVideoThumbnail.
        if (bmpVideo == null) {
        	Drawable drawableVideo = getResources().getDrawable(R.drawable.gallery_video_thumb);
        	bmpVideo = ((BitmapDrawable) drawableVideo).getBitmap();
        }
        
		if ((iContentType & TYPE_IMAGE) != 0)
			cursorImages = QueryCursorImage(getContentResolver());
		if ((iContentType & TYPE_VIDEO) != 0)
			cursorVideo = QueryCursorVideo(getContentResolver());
		
		// Runs after the cursors are queried. The counts are taken after it because it fills
		// userVideo, and the thumbnail queue is built after the counts because its constructor
		// sizes the cache from them.
		initBuckets();

		nCountImages = cursorImages != null ? cursorImages.getCount() : 0;
		nCountVideos = cursorVideo != null ? cursorVideo.getCount() : 0;
		nCountUserVideo = userVideo != null ? userVideo.size() : 0;
		
		bSelected = new boolean[nCountImages + nCountVideos + nCountUserVideo];
		// The activity starts in bucket mode.
		currentBucketID = "";
		
		thumbnailQueue = new ThumbnailQueue();
		
        GridView viewGrid = (GridView)findViewById(R.id.galleryImageGrid);
        imageAdapter = new ImageAdapter();
        viewGrid.setAdapter(imageAdapter);
        
        Button selectBtn = (Button)findViewById(R.id.gallerySelectBtn);
        selectBtn.setOnClickListener(
        		new View.OnClickListener() {	
        			public void onClick(View v) {
        				// Every entry ends in '|', so an empty selection yields "" and shows the
        				// warning, while a single URI with its '|' is already longer than one
        				// character and is returned.
        				String selected = getSelectedUriList(currentBucketID);
        				if (selected.length() < 2) {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    R.string.L_LJCUSTOMGALLERYWarning,
                                    Toast.LENGTH_SHORT);
                            toast.show();
        				}
        				else {
                    		Intent intent = new Intent();
                    		intent.putExtra("paths", selected);
                    		setResult(RESULT_OK, intent);
                            finish();
        				}
        			}
        });
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	// Cursors closed by onStop are queried again here, and a cursor that was never opened
    	// stays null. The requery keeps the _ID order, so positions held by bSelected and the
    	// cache still name the same rows if the media is unchanged.
    	if (cursorImages != null && cursorImages.isClosed())
    		cursorImages = QueryCursorImage(getContentResolver());
    	
    	if (cursorVideo != null && cursorVideo.isClosed())
    		cursorVideo = QueryCursorVideo(getContentResolver());
    	
    	// Starts a fresh loader, since onStop ended the previous one.
    	thumbnailQueue.startThread();
    }
    
    @Override
    protected void onStop() {    	
    	// The loader is stopped and joined before the cursors close, so no thumbnail walk runs on
    	// a closed cursor.
    	thumbnailQueue.stopThread();
    	
    	if (cursorImages != null)
    		cursorImages.close();
    	if (cursorVideo != null)
    		cursorVideo.close();

    	super.onStop();
    }
    
    @Override
    public void onBackPressed() {
    	// Back inside a bucket returns to bucket mode instead of leaving; selections and pending
    	// requests are cleared because their positions referred to that bucket's files.
    	if (isBucketMode()) {
    		super.onBackPressed();
    	} else {
    		currentBucketID = "";
    		resetData();
    		
            imageAdapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Drops pending thumbnail requests and every selection flag; cached thumbnails stay, since
     * each is tagged with its bucket and only matches its own request.
     */
    private void resetData() {
		thumbnailQueue.clearData();
		for (int i = 0; i < bSelected.length; i++) {
			bSelected[i] = false;
		}
    }
    
    /**
     * In bucket mode each selected position is a bucket and expands to all of its files through
     * getBucketUriList; inside a bucket each position is one file from getUri. Entries are joined
     * in position order, each ending with '|'.
     */
    private String getSelectedUriList(String bucketID) {
    	String list = "";
        for (int i = 0; i < bSelected.length; i++) {
        	if (bSelected[i]) {
    			list += (bucketID.isEmpty() ?
    					getBucketUriList(buckets[i].id) :
    					getUri(i, bucketID).toString() + "|");
        	}
        }
        
        return list;
    }
	
    /**
     * Returns every URI of one bucket, images then videos in _ID order, each followed by '|'; null
     * for an empty id and "" for a bucket with no matching rows. Synchronized for the same reason
     * as getUri.
     */
    private synchronized String getBucketUriList(String bucketID) {
    	String list = null;
    	
    	if (bucketID.isEmpty())
    		return list;
    	   	
    	list = "";
    	
		if (userVideo != null && bucketID.compareTo(bucketIDUserVideo) == 0) {
			for (String sUserVideo : userVideo) {
				Uri uri = Uri.fromFile(new File(sUserVideo));
				list += uri.toString() + "|";
			}
		} else {
			if (cursorImages != null) {
				cursorImages.moveToPosition(-1);
				
				int idColumn = cursorImages.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIDColumn = cursorImages.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
				while (cursorImages.moveToNext()) {
					String bucketIDCurrent = cursorImages.getString(bucketIDColumn);
					if (bucketIDCurrent.compareTo(bucketID) == 0) {
						int id = cursorImages.getInt(idColumn);
						Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
						list += uri.toString() + "|";
					}
				}
			}
			
			if (cursorVideo != null) {
				cursorVideo.moveToPosition(-1);
				
				int idColumn = cursorVideo.getColumnIndex(MediaStore.Video.Media._ID);
				int bucketIDColumn = cursorVideo.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
				while (cursorVideo.moveToNext()) {
					String bucketIDCurrent = cursorVideo.getString(bucketIDColumn);
					if (bucketIDCurrent.compareTo(bucketID) == 0) {
						int id = cursorVideo.getInt(idColumn);
						Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
						list += uri.toString() + "|";
					}
				}
			}
		}	
		
		return list;
    }
    
    /**
     * Per-cell state, stored as the tag of the cell's root view; id and bucketID record the last
     * getView binding, and bmpThumbnail keeps the plain image so the highlight can be undone.
     */
    private class ViewHolder {
    	ThumbGestureListener gestureListener;
    	ImageView viewImage;
    	TextView textView;
		CheckBox check;
    	Bitmap bmpThumbnail;
    	boolean bVideo;
    	int id;
    	String bucketID;
		
    	/**
    	 * Flips the flag for this cell's position and redraws the white-veiled copy when selected
    	 * or the stored bitmap otherwise; with no bitmap yet only the checkbox changes.
    	 */
    	public void toggleSelection() {
    		final boolean bSelect = !bSelected[id];
    	
    		bSelected[id] = bSelect;	
			check.setChecked(bSelect);
			if (bmpThumbnail != null) {
				if (bSelect) {
					viewImage.setImageBitmap(createSelectedThumbnail(bmpThumbnail));
				} else {
					viewImage.setImageBitmap(bmpThumbnail);
				}
			}
    	}
    	
    	/**
    	 * Opens the file in whatever viewer handles ACTION_VIEW with a wildcard image or video
    	 * type, chosen by bVideo.
    	 */
    	public void openPreview() {	    		
    		final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            intent.setDataAndType(getUri(id, bucketID), bVideo ? "video/*" : "image/*");

            startActivity(intent);
    	}
    }
    
	/**
	 * One instance serves every cell: onTouch records the touched cell's holder, then feeds the
	 * event to a detector that calls back into this class.
	 */
	private class ThumbGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		private GestureDetector gestureDetector;
		private ViewHolder activeItem;
		
		public ThumbGestureListener() {
			gestureDetector = new GestureDetector(getApplicationContext(), this);
			gestureDetector.setOnDoubleTapListener(this);
		}
		
		public boolean onTouch(View v, MotionEvent event) {
			// The image view's parent is the cell root that carries the ViewHolder tag.
			final View viewParent = (View)v.getParent();
			activeItem = (ViewHolder)viewParent.getTag();

			return gestureDetector.onTouchEvent(event);
		}
		
		/**
		 * A double tap previews a file and does nothing on a bucket cell; activeItem is cleared
		 * either way, so a later tap needs a fresh touch.
		 */
		@Override
		public boolean onDoubleTap(final MotionEvent ev) {
			if (activeItem != null) {
				if (!isBucketMode()) {
					activeItem.openPreview();
				}
				activeItem = null;
			}
			
			return true;
	    }
		
		/**
		 * Returning true makes the detector report the ACTION_DOWN as handled, so the image view
		 * keeps receiving the rest of the gesture.
		 */
		@Override
		public boolean onDown(final MotionEvent ev) {
			return true;
		}
		
	    /**
	     * Fires only after the double-tap timeout passes without a second tap, so a double tap
	     * does not also toggle. On a bucket cell it opens that bucket, and on a file it toggles
	     * the selection.
	     */
	    @Override
	    public boolean onSingleTapConfirmed(final MotionEvent ev) {
			if (activeItem != null) {
				if (isBucketMode()) {
					// Selections made in bucket mode are cleared before positions switch to
					// meaning files.
					resetData();
					
					currentBucketID = buckets[activeItem.id].id;
					currentBucketPosition = activeItem.id;
					
		            imageAdapter.notifyDataSetChanged();
				} else {
					activeItem.toggleSelection();
				}
			
				activeItem = null;
			}
				        
	        return true;
	    }
	}
    
    /**
     * Serves both grid modes; notifyDataSetChanged after a mode change or a loaded thumbnail
     * rebinds the visible cells.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ThumbGestureListener gestureListener;
        
        public ImageAdapter() {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gestureListener = new ThumbGestureListener();
        }

        public int getCount()  {
            // One cell per bucket in bucket mode; inside a bucket, its file count, e.g. 5 for 3
            // images and 2 videos.
            return isBucketMode() ? buckets.length : buckets[currentBucketPosition].iFilesNum;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds a cell for position: reuses the holder of a recycled view, reattaches the
         * listeners, then asks the queue for a thumbnail before storing the new position and
         * bucket in the holder.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
        	
            ViewHolder holder;
            if (convertView == null) {
           	
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.gallery_item, null);
                holder.viewImage = (ImageView)convertView.findViewById(R.id.galleryThumbImage);
                holder.check = (CheckBox)convertView.findViewById(R.id.galleryItemCheckBox);
                holder.textView = (TextView)convertView.findViewById(R.id.galleryItemTextView);
                holder.gestureListener = gestureListener;
                convertView.setTag(holder);
            }
            else {
                holder=(ViewHolder)convertView.getTag();
            }

            // The ids carry the position; requestThumbnail reads the image view's id to look up
            // the selection flag.
            holder.check.setId(position);
            holder.viewImage.setId(position);
            holder.textView.setId(position);
            
        	holder.check.setOnClickListener(
        			new View.OnClickListener() {
        				public void onClick(View v) {
        					final View viewParent = (View)v.getParent();
        					ViewHolder holder = (ViewHolder)viewParent.getTag();
        					
        					holder.toggleSelection();
        				}
        	});

        	holder.viewImage.setOnTouchListener(
        			new View.OnTouchListener() {
	        			public boolean onTouch(final View v, MotionEvent ev) {
	        				final View viewParent = (View)v.getParent();
	        				final ViewHolder holder = (ViewHolder)viewParent.getTag();
	        				
	        				return holder.gestureListener.onTouch(v, ev);
		                }
        	});

            // clear text left over from a recycled item
            holder.textView.setText(null);
            // Runs before holder.id and holder.bucketID are updated, so requestThumbnail sees the
            // previous binding and re-queues only when the cell changed or shows nothing. In
            // bucket mode the label set next replaces any file name it wrote.
            thumbnailQueue.requestThumbnail(holder, position, currentBucketID);
            if (isBucketMode()) {
	            holder.textView.setText(buckets[position].name + " (" + buckets[position].iFilesNum + ")");
            }
            adjustTextViewVisibility(holder.textView);
            
            holder.check.setChecked(bSelected[position]);
            holder.id = position;
            holder.bucketID = currentBucketID;
            
            return convertView;
        }
        
        /**
         * INVISIBLE rather than GONE keeps the label's space, so cells with and without text lay
         * out the same.
         */
        private void adjustTextViewVisibility(TextView textView) {
            if (textView.getText() != null && textView.getText().length() > 0)
            	textView.setVisibility(View.VISIBLE);
            else
            	textView.setVisibility(View.INVISIBLE);
        }
    }
    
    private ImageAdapter imageAdapter;
    
    /**
     * Returns a mutable ARGB_8888 copy veiled with white at alpha 125 of 255; the source is left
     * unchanged, so deselecting can show it again.
     */
    public static Bitmap createSelectedThumbnail(Bitmap bmpThumbnailSource) {
    	Bitmap bmpThumbnail = bmpThumbnailSource.copy(Bitmap.Config.ARGB_8888, true);
    	final Canvas canvas = new Canvas(bmpThumbnail);
    	
    	canvas.drawARGB(125, 255, 255, 255);
    	
    	return bmpThumbnail;
    }
    
    static private Bitmap bmpVideo = null;
    /**
     * Copies the thumbnail and draws bmpVideo centred on it: for a 96x96 thumbnail and a 32x32
     * marker, x0 = y0 = (96 - 32) / 2 = 32 and the marker fills (32,32) to (64,64). Needs
     * bmpVideo, which onCreate loads.
     */
    public static Bitmap createVideoThumbnail(Bitmap bmpThumbnailSource) {
    	Bitmap bmpThumbnail = bmpThumbnailSource.copy(Bitmap.Config.ARGB_8888, true);
    	final Canvas canvas = new Canvas(bmpThumbnail);
    	
    	int x0 = (canvas.getWidth() - bmpVideo.getWidth()) / 2;
    	int y0 = (canvas.getHeight() - bmpVideo.getHeight()) / 2;
    	canvas.drawBitmap(bmpVideo, null, new Rect(x0, y0, bmpVideo.getWidth() + x0, bmpVideo.getHeight() + y0), null);
    	
    	return bmpThumbnail;
    }
    
	/**
	 * The UI thread pushes requests through addToQueue, the loader thread pops them, loads bitmaps
	 * and stores them by position, and the UI thread reads them back in requestThumbnail. The
	 * request list and the cache array each have their own monitor.
	 */
	private class ThumbnailQueue {
		
		/**
		 * A request key made of a grid position and the bucket id in force at the time, "" in
		 * bucket mode.
		 */
		private class ThumbnailToLoad {
			public int index;
			public String bucketID;
			
			public ThumbnailToLoad(int position, String bucketIDNew) {
				index = position;
				bucketID = bucketIDNew;
			}
			
			/**
			 * Both fields must match, so a cached entry for position 3 of one bucket is not shown
			 * at position 3 of another.
			 */
			public boolean isEqual(ThumbnailToLoad thumbnail) {
				return index == thumbnail.index &&
						thumbnail.bucketID.compareTo(bucketID) == 0;
			}
		}
		
		/**
		 * A loaded result; bNoPreviewImage marks the fallback image, and fileName is then shown as
		 * the cell label.
		 */
		private class ThumbnailData {
			public Bitmap bitmap;
			public String fileName;
			public ThumbnailToLoad request;
			public boolean bVideo;
			public boolean bNoPreviewImage;
			
			public ThumbnailData(Bitmap bmp, ThumbnailToLoad trequest, boolean videoType, String filename) {
				bitmap = bmp;
				request = trequest;
				bVideo = videoType;
				fileName = filename;
			}
		}
		
	    private class ThumbnailLoader extends Thread {
	    	
	    	/**
	    	 * Takes the last path segment of the row's DATA path, e.g. "a.jpg" from
	    	 * "/sdcard/DCIM/a.jpg"; the cursor must already sit on the row.
	    	 */
	    	private String getFileName(Cursor cursor, String filePathColumnId) {
	    		int filePathColumn = cursor.getColumnIndex(filePathColumnId);
	    		final String filePath = cursor.getString(filePathColumn);
	    		Uri uri = Uri.parse(filePath);
	    		return uri.getLastPathSegment();
	    	}
	    	
	    	/**
	    	 * Resolves a request to a MediaStore mini thumbnail with the same image-then-video
	    	 * walk as getUri. Returns null when the position is out of range or matches no row;
	    	 * the bitmap inside may be null, which run handles.
	    	 */
	    	private ThumbnailData getThumbnail(final ThumbnailToLoad trequest) {

	    		int currentIndex = trequest.index;
	    		String bucketID = trequest.bucketID;
	    		
	    		// In bucket mode a position names a bucket, and its cell shows that bucket's first
	    		// file, position 0.
	    		if (bucketID.isEmpty()) {
	    			bucketID = buckets[currentIndex].id;
	    			currentIndex = 0;
	    		}
	    		
	    		if (currentIndex < 0)
	    			return null;

	    		if (currentIndex >= nCountImages + nCountVideos + nCountUserVideo)
	    			return null;
	    		
	    		int nCurrentImage = 0;
				ThumbnailData thumbnail = null;
				
				if (cursorImages != null) {
					cursorImages.moveToPosition(-1);
	    			Bitmap bmpThumbnail;
					
					int idColumn = cursorImages.getColumnIndex(MediaStore.Images.Media._ID);
					int bucketIDColumn = cursorImages.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
					while (cursorImages.moveToNext()) {
						String bucketIDCurrent = cursorImages.getString(bucketIDColumn);
						if (bucketIDCurrent.compareTo(bucketID) == 0) {
							if (nCurrentImage == currentIndex) {
								final int id = cursorImages.getInt(idColumn);
				    			bmpThumbnail = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(),
																							id,
																							MediaStore.Images.Thumbnails.MINI_KIND,
																							null);
								
								String fileName = getFileName(cursorImages, MediaStore.Images.ImageColumns.DATA);
								thumbnail = new ThumbnailData(bmpThumbnail, trequest, false, fileName);
								
								return thumbnail;
							}
							
							nCurrentImage++;
						}
					}
				}
				
				if (cursorVideo != null) {
					cursorVideo.moveToPosition(-1);
	    			Bitmap bmpThumbnail;
					
					int idColumn = cursorVideo.getColumnIndex(MediaStore.Video.Media._ID);
					int bucketIDColumn = cursorVideo.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
					while (cursorVideo.moveToNext()) {
						String bucketIDCurrent = cursorVideo.getString(bucketIDColumn);
						if (bucketIDCurrent.compareTo(bucketID) == 0) {
							if (nCurrentImage == currentIndex) {
								final int id = cursorVideo.getInt(idColumn);
				    			bmpThumbnail = MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(),
																							id,
																							MediaStore.Video.Thumbnails.MINI_KIND,
																							null);
				    			
				    			String fileName = getFileName(cursorVideo, MediaStore.Video.Media.DATA);
								thumbnail = new ThumbnailData(bmpThumbnail, trequest, true, fileName);
								
								return thumbnail;
							}
							
							nCurrentImage++;
						}
					}
				}
	    		
				Log.v(LJDebug.TAG, "Thumbnail not found for position: " + currentIndex);
	    		return thumbnail;
	    	}
	    	
	        /**
	         * Each pass pops the newest request, loads it under the activity's lock, substitutes
	         * the fallback image when needed, caches it, evicts the oldest cached position past
	         * the limit and asks the UI thread to rebind.
	         */
	        @Override
	        public void run() {
	        	try {
		        	
					// Waits on the request list's monitor. Interrupting from stopThread ends the
					// loop. An exception while a thumbnail loads fails only that thumbnail; any
					// other ends the thread. startThread only replaces a thread that has terminated.
					while (!Thread.interrupted()) {
						ThumbnailToLoad thumbnailToLoad = null;
						
						// The second emptiness check is needed because clearData can empty the
						// list and a wakeup can arrive with nothing to take; a null request just
						// restarts the loop.
						synchronized (thumbnailsToLoad){
		                    if (thumbnailsToLoad.isEmpty())
		                    	thumbnailsToLoad.wait();
		                    
		                    if(!thumbnailsToLoad.isEmpty())
		                    	thumbnailToLoad = thumbnailsToLoad.removeFirst();
						}
						
						if (thumbnailToLoad == null)
							continue;
						
						// The cursors are walked under the activity's lock, as getUri and
						// getBucketUriList walk them on the UI thread. A file that fails to load
						// gets the no-thumbnail image.
						ThumbnailData thumbnail = null;
						try {
							synchronized (LJCustomGallery.this) {
								thumbnail = getThumbnail(thumbnailToLoad);
							}
						} catch (RuntimeException e) {
						}
						
						// When getThumbnail found the row but no bitmap, its video flag and file
						// name are kept so the label can name the file; when it found nothing,
						// both are dropped.
						if (thumbnail == null || thumbnail.bitmap == null) {
		        			int valueResId = R.drawable.gallery_no_thumbnail;
				        	Bitmap bmpNoThumbnail = ((BitmapDrawable) getResources().getDrawable(valueResId)).getBitmap();
						
				        	if (thumbnail != null)
				        		thumbnail = new ThumbnailData(bmpNoThumbnail, thumbnailToLoad, thumbnail.bVideo, thumbnail.fileName);
				        	else
				        		thumbnail = new ThumbnailData(bmpNoThumbnail, thumbnailToLoad, false, null);
				        	
				        	thumbnail.bNoPreviewImage = true;
						}
						
						// thumbnailsLoaded is used only by this thread and holds cached positions
						// in first-load order; reloading a position does not move it.
						final int removedIndex;
						if (thumbnailsLoaded.isEmpty() ||
							!thumbnailsLoaded.contains(thumbnailToLoad.index)) {
					    		thumbnailsLoaded.add(thumbnailToLoad.index);
						}
						
						// At 31 entries the oldest is dropped: with positions 0 to 29 cached,
						// loading 30 evicts 0. The same limit caps the request list.
						if (thumbnailsLoaded.size() > MAX_THUMBNAILS_IN_MEMORY)
				           	removedIndex = thumbnailsLoaded.removeFirst();
						else
							removedIndex = -1;
						
						// The new entry and the eviction go in under the cache lock that
						// requestThumbnail reads with.
						synchronized (thumbnails) {
							thumbnails[thumbnailToLoad.index] = thumbnail;
							if (removedIndex >= 0)
								thumbnails[removedIndex] = null;
						}
						
		                // Adapter changes belong on the UI thread, so the rebind is posted there.
		                runOnUiThread(new Runnable() {
	                        public void run() {
	                            imageAdapter.notifyDataSetChanged();
	                        }
		                });
					}
				} catch (InterruptedException e) {
					
				} catch (Exception e) {
					
				}
	        }
	    }
	    
		private final int MAX_THUMBNAILS_IN_MEMORY = 30;
		
		private LinkedList<ThumbnailToLoad> thumbnailsToLoad = null;
		private LinkedList<Integer> thumbnailsLoaded = null;
		/**
		 * Indexed by grid position and sized to the total file count, which covers both bucket and
		 * file positions.
		 */
		private ThumbnailData[] thumbnails;
	    private ThumbnailLoader thumbnailLoaderThread;
	    
		/**
		 * Must be built after the counts are set, since the cache size is read here.
		 */
		public ThumbnailQueue() {
			thumbnailsToLoad = new LinkedList<ThumbnailToLoad>();
			thumbnailsLoaded = new LinkedList<Integer>();
			thumbnails = new ThumbnailData[nCountImages + nCountVideos + nCountUserVideo];
		}
		
		/**
		 * Binds a cell's image from the cache or queues a load. Cells in the Movies-folder bucket
		 * skip loading and get the no-thumbnail image, the file name as label, and the video flag
		 * for preview.
		 */
		public void requestThumbnail(ViewHolder holder, int currentIndex, String bucketID) {			
			
			if (bucketID.compareTo(bucketIDUserVideo) == 0) {
				final int valueResId = R.drawable.gallery_no_thumbnail;
				holder.viewImage.setImageResource(valueResId); // no image
				holder.textView.setText(getUri(currentIndex, bucketID).getLastPathSegment());
				
				Drawable drawable = getResources().getDrawable(valueResId);
				holder.bmpThumbnail = ((BitmapDrawable) drawable).getBitmap();
				holder.bVideo = true;
			} else {
				final ThumbnailData thumbnail;
				synchronized (thumbnails) {
					thumbnail = thumbnails[currentIndex];
				}
				final ThumbnailToLoad requestedThumbnail = new ThumbnailToLoad(currentIndex, bucketID);
				
				if (thumbnail != null &&
					thumbnail.request.isEqual(requestedThumbnail)) {
					
					// Video thumbnails get the marker on a fresh copy at each bind; the cached
					// bitmap itself stays plain.
					holder.bmpThumbnail = thumbnail.bVideo ? createVideoThumbnail(thumbnail.bitmap) : thumbnail.bitmap;
					holder.bVideo = thumbnail.bVideo;
					
					// getView set the image view's id to the position.
					int currentId = holder.viewImage.getId();
					
					if (bSelected[currentId])
						holder.viewImage.setImageBitmap(createSelectedThumbnail(holder.bmpThumbnail));
					else
						holder.viewImage.setImageBitmap(holder.bmpThumbnail);
					
					if (thumbnail.bNoPreviewImage && thumbnail.fileName != null) {
						holder.textView.setText(thumbnail.fileName);
					}
				} else {
					// A cell whose drawable is set and whose last binding had the same position
					// and bucket is left as it is and not queued again; otherwise it gets the
					// placeholder and a new request.
					if (holder.viewImage.getDrawable() == null ||
						holder.id != currentIndex ||
						holder.bucketID == null ||
						holder.bucketID.compareTo(bucketID) != 0) {
				        final int valueResId = R.drawable.gallery_placeholder;
				        holder.viewImage.setImageResource(valueResId); // no image
				        holder.bmpThumbnail = null;
				        
						addToQueue(currentIndex, bucketID);
					}
				}
			}

		}
		
		/**
		 * Only pending requests are dropped; cached bitmaps stay for reuse.
		 */
		public void clearData() {
			synchronized (thumbnailsToLoad) {
				thumbnailsToLoad.clear();
			}
		}
		
		/**
		 * A Thread cannot be restarted, so a new loader replaces a missing or terminated one; it
		 * runs one step below normal priority.
		 */
		public void startThread() {
			if (thumbnailLoaderThread == null || thumbnailLoaderThread.getState() == Thread.State.TERMINATED) {
				thumbnailLoaderThread = new ThumbnailLoader();
				thumbnailLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
				thumbnailLoaderThread.start();
			}
		}
		
		/**
		 * Interrupting wakes the loader from wait, and join blocks until it has left run; the
		 * field is cleared so the next startThread builds a new thread. startThread must have run
		 * first.
		 */
		public void stopThread() {
    		thumbnailLoaderThread.interrupt();
    		try {
				thumbnailLoaderThread.join();
			} catch (InterruptedException e) {
			}
    		thumbnailLoaderThread = null;
		}
		
		/**
		 * Removes the first request with the same position, whatever its bucket; the caller must
		 * hold the list's monitor.
		 */
		private void removeFromQueue(final ThumbnailToLoad thumbnail) {
			 for (int i = 0; i < thumbnailsToLoad.size(); i++) {
			  final ThumbnailToLoad t = thumbnailsToLoad.get(i);
			  if (t.index == thumbnail.index) {
				   thumbnailsToLoad.remove(i);
				   break;
			  }
			 }
		}
		
		/**
		 * A repeated position moves to the front instead of being queued twice. Past the limit the
		 * oldest request at the tail is dropped, and notifyAll wakes a waiting loader.
		 */
		private void addToQueue(int index, String bucketID) {
			final ThumbnailToLoad t = new ThumbnailToLoad(index, bucketID); 
			synchronized (thumbnailsToLoad) {
			        removeFromQueue(t);
			        thumbnailsToLoad.addFirst(t); // newest requests are loaded first
			        
			        if(thumbnailsToLoad.size() > MAX_THUMBNAILS_IN_MEMORY) {
			                thumbnailsToLoad.removeLast();
			        }
			        
			        thumbnailsToLoad.notifyAll();
			}
		}
	}
}
