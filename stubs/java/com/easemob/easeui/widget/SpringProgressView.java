// Stand-in for the customised EaseUI's SpringProgressView: a bar filled in proportion current / max.
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class SpringProgressView extends View {

	private final Paint paint = new Paint();
	private float maxCount;
	private float currentCount;

	public SpringProgressView(Context context) {
		super(context);
		setBackgroundColor(0xFFDDDDDD);
		paint.setColor(0xFF888888);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (maxCount > 0) {
			canvas.drawRect(0, 0, getWidth() * Math.min(currentCount / maxCount, 1f), getHeight(), paint);
		}
	}
}
