package com.callelin.restoreimages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square ImageView spanning a start-screen grid cell; it keeps the cell's width for the previews.
 */
public class SquareImageView extends ImageView {

	static int cellWidth;

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		cellWidth = getMeasuredWidth();
		// Setting the height to the measured width makes the view square. The last view measured
		// sets the shared cellWidth.
		setMeasuredDimension(cellWidth, cellWidth);
	}
}
