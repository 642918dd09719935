/*
 * Bundles the views of one guide entry so callers can reach them through getters once they are
 * created. The two constructors fill separate sets of fields: one covers a name and time pair, the
 * other covers a type label, type icon, item text, arrow and a hidden layout. Fields the chosen
 * constructor does not fill stay null until their setter is called.
 */
package com.jallara.recovery.guide.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideClassHolder {
	
	private TextView nameText;
	
	private TextView timeText;
	
	private TextView typeText;
	
	private ImageView typeImg;
	
	private TextView itemText;
	
	private ImageView arrow;
	
	private LinearLayout hiddenLayout;

	/**
	 * Fills only nameText and timeText. The other five fields stay null, so their getters return
	 * null on a holder built this way.
	 */
	public GuideClassHolder(TextView nameText, TextView timeText) {
		super();
		this.nameText = nameText;
		this.timeText = timeText;
	}
	
	/**
	 * Fills the five views the first constructor skips and leaves nameText and timeText null. No
	 * field is set by both constructors.
	 */
	public GuideClassHolder(TextView typeText, ImageView typeImg,
			TextView itemText, ImageView arrow, LinearLayout hiddenLayout) {
		super();
		this.typeText = typeText;
		this.typeImg = typeImg;
		this.itemText = itemText;
		this.arrow = arrow;
		this.hiddenLayout = hiddenLayout;
	}

	public TextView getNameText() {
		return nameText;
	}

	public void setNameText(TextView nameText) {
		this.nameText = nameText;
	}

	public TextView getTimeText() {
		return timeText;
	}

	public void setTimeText(TextView timeText) {
		this.timeText = timeText;
	}

	public TextView getTypeText() {
		return typeText;
	}

	public void setTypeText(TextView typeText) {
		this.typeText = typeText;
	}

	public ImageView getTypeImg() {
		return typeImg;
	}

	public void setTypeImg(ImageView typeImg) {
		this.typeImg = typeImg;
	}

	public TextView getItemText() {
		return itemText;
	}

	public void setItemText(TextView itemText) {
		this.itemText = itemText;
	}

	public ImageView getArrow() {
		return arrow;
	}

	public void setArrow(ImageView arrow) {
		this.arrow = arrow;
	}

	public LinearLayout getHiddenLayout() {
		return hiddenLayout;
	}

	public void setHiddenLayout(LinearLayout hiddenLayout) {
		this.hiddenLayout = hiddenLayout;
	}
}
