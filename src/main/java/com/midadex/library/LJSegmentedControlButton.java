/*
 * Radio button for a segmented control that draws itself without calling the standard radio
 * drawing. When a bitmap exists for the current checked state it is centered alone. Otherwise a
 * flat light fill with black text marks checked and a grey-to-dark gradient with grey text marks
 * unchecked, each with the label centered and a black outline.
 */
package com.midadex.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class LJSegmentedControlButton extends RadioButton {
    private static final float TEXT_SIZE = 16;
    private float mX;
    private Bitmap image;
    private Bitmap imageSelected;

    public LJSegmentedControlButton(Context context){
    super(context);

    }

    public LJSegmentedControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LJSegmentedControlButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    /**
     * decodeResource returns null when the resource cannot be decoded, and a null image leaves the
     * button on its drawn background and text.
     */
    public void setImage(int iResource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        image = BitmapFactory.decodeResource(this.getResources(), iResource, options);
    }

    public void setImageSelected(int iResource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        imageSelected = BitmapFactory.decodeResource(this.getResources(), iResource, options);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint tabPaint = new Paint();
        float x;
        float y;
        Bitmap bitmap;
        if (isChecked()) {
            bitmap = imageSelected;
        }
        else {
            bitmap = image;
        }
        if (bitmap == null) {
            GradientDrawable grad;
            if (isChecked()) {
                // Both stops are the same color, so the checked background is a flat fill.
                grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffEEEEEE, 0xffEEEEEE});

                grad.setBounds(0, 0, getWidth(), getHeight());

                grad.draw(canvas);
                tabPaint.setColor(0xff000000);//BLACK TEXT
            }
            else {
                grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffa5a5a5, 0xff222222});

                grad.setBounds(0, 0, getWidth(), getHeight());

                grad.draw(canvas);

                tabPaint.setColor(0xffCCCCCC);//GREY TEXT
            }


            String text = getText().toString();
            tabPaint.setAntiAlias(true);
            tabPaint.setTextSize(getTextSize());
            // Measured at the button's text size.
            float xWidth = tabPaint.measureText("x");

            tabPaint.setTextAlign(Paint.Align.CENTER);

            // getHeight()/2 is integer division, and the x width pushes the baseline below center,
            // e.g. height 41 and x width 9 give 20 + 9 = 29.
            y = ((getHeight() / 2) + xWidth);

            canvas.drawText(text, mX, y, tabPaint);

            Paint paint = new Paint();
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.STROKE);
            // The right edge is pulled in one pixel so the stroke's right side falls inside the
            // view.
            Rect rect = new Rect(0, 0, getWidth()-1, getHeight());
            canvas.drawRect(rect, paint);
        }
        else {
            // Integer division centers the bitmap; one wider than the button gets a negative
            // offset and is cropped on both sides, e.g. width 100 and bitmap 140 give x = -20.
            x = ((getWidth() - bitmap.getWidth()) / 2);
            y = ((getHeight() - bitmap.getHeight()) / 2);
            canvas.drawBitmap(bitmap, x, y, tabPaint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mX = w * 0.5f; // remember the horizontal center of the button
    }

}
