/*
 * Holds the four views of one address list row together: service person text, phone, address and a
 * check image. Code that fills a row can then reach them through one object instead of looking
 * each view up again.
 */
package com.jallara.recovery.personal.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class AddressItemHolder {
	private TextView serveManText;
	private TextView phoneText;
	private TextView addressText;
	private ImageView checkImg;
	
	/**
	 * The constructor takes all four views at once, and the setters let any one of them be
	 * replaced on its own later.
	 */
	public AddressItemHolder(TextView serveManText, TextView phoneText,
			TextView addressText, ImageView checkImg) {
		this.serveManText = serveManText;
		this.phoneText = phoneText;
		this.addressText = addressText;
		this.checkImg = checkImg;
	}

	public TextView getServeManText() {
		return serveManText;
	}

	public void setServeManText(TextView serveManText) {
		this.serveManText = serveManText;
	}

	public TextView getPhoneText() {
		return phoneText;
	}

	public void setPhoneText(TextView phoneText) {
		this.phoneText = phoneText;
	}

	public TextView getAddressText() {
		return addressText;
	}

	public void setAddressText(TextView addressText) {
		this.addressText = addressText;
	}

	public ImageView getCheckImg() {
		return checkImg;
	}

	public void setCheckImg(ImageView checkImg) {
		this.checkImg = checkImg;
	}
}
