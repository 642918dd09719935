/*
 * An ImageView that clips its own drawing to a circle or to a rounded rectangle, chosen by the
 * type attribute read once in the constructor. onDraw rebuilds the clip path from the current
 * width and height on every draw, so a change of size needs no extra handling. setSrc, setURI and
 * setBitmap pass the image on to the standard ImageView setters.
 */
package com.jallara.recovery.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.jallara.recovery.R;

/**
 * 圆形或圆角图片（头像）；type：circle（默认）或 round，round 的圆角为 borderRadius
 */
public class RoundImageView extends ImageView {

	private static final int TYPE_CIRCLE = 0;
	private int type = TYPE_CIRCLE;
	private float borderRadius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		// Defaults to 10dp converted to pixels for the current display, for example 30 px at
		// density 3.
		borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
						getResources().getDisplayMetrics()));
		// Any value other than 0 draws the rounded rectangle.
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	/** 旧版调用的设图方法 */
	public void setSrc(int resId) {
		setImageResource(resId);
	}

	public void setURI(Uri uri) {
		setImageURI(uri);
	}

	public void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public void setBackground(Bitmap bitmap) {
		// Overloads setBackground with a Bitmap parameter; the call inside goes to View's Drawable
		// version, not back to this method.
		setBackground(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		if (type == TYPE_CIRCLE) {
			// The circle fits the shorter side; in a 200x100 view it has radius 50 and is centred
			// at (100, 50).
			path.addCircle(getWidth() / 2f, getHeight() / 2f,
					Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			rect.set(0, 0, getWidth(), getHeight());
			path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		}
		// save and restore bracket the clip, so it does not affect anything drawn after this view.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
