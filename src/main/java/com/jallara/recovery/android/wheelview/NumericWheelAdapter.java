/*
 * Serves the inclusive range minValue..maxValue as strings, so (1, 12) gives 12 items, "1" to
 * "12"; an index outside the range gives null.
 */
package com.jallara.recovery.android.wheelview;

/**
 * 数字滚轮适配器：minValue 到 maxValue
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Digit count of the wider bound, which WheelView uses for its width.
		return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
	}
}
