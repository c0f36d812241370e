/*
 * An ImageView that clips its drawing to a circle rebuilt in each onDraw from the current size, so
 * the image shows only within the circle whose diameter is min(width, height). A 100x80 view gives
 * radius 40 centred at (50, 40).
 */
package com.zennovo.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 *
 * Draws its image clipped to the largest circle centred in the view.
 */
public class RoundImageView extends ImageView {

	/**
	 * The path is reused across draws instead of being allocated every frame.
	 */
	private final Path mPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		mPath.reset();
		mPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// save and restore keep the clip from affecting later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
