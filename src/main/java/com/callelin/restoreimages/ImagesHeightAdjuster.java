package com.callelin.restoreimages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A square cell of the images screen's grid; it keeps the cell's width for the previews.
 */
public class ImagesHeightAdjuster extends RelativeLayout {

	static int CellWidth;

	public ImagesHeightAdjuster(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec makes the cell as tall as it is wide. The last
		// cell measured sets the shared CellWidth.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		CellWidth = getMeasuredWidth();
	}
}
