/*
 * Holds references to the child views of one guidance list row, so an adapter can fill them
 * without looking them up again. The two constructors match two row shapes: a heading row with
 * name and time text, and an item row with type text, type icon, item text, arrow and a hidden
 * layout. Fields the chosen constructor does not set stay null until a setter fills them, so
 * callers should use only the getters for that row's shape.
 */
package com.jallara.recovery.android.views.guide;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideClassHolder{

	private TextView typeText;
	private ImageView typeImg;
	private TextView itemText;
	private ImageView arrow;
	private LinearLayout hiddenLayout;
	private TextView nameText;
	private TextView timeText;
	
	public GuideClassHolder(TextView nameText,TextView timeText){
		this.nameText=nameText;
		this.timeText=timeText;
	}
	public GuideClassHolder(TextView typeText, ImageView typeImg, TextView itemText,ImageView arrow, LinearLayout hiddenLayout){
		this.typeText = typeText;
		this.typeImg=typeImg;
		this.itemText=itemText;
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
