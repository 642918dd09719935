/*
 * Holds four TextView references and one ImageView for a message entry. The constructor stores
 * them, and getters and setters read or replace them; there is no other logic.
 */
package com.jallara.recovery.nurse.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class NurseMessageHolder {
	private TextView message_name_Text;
	private TextView message_txt_Text;
	private TextView message_re_txt_Text;
	private TextView message_time_Text;
	private ImageView dctImg;

	/**
	 * Each field is assigned through its public setter rather than directly. A subclass that
	 * overrides one of those setters therefore has its override run during construction, before
	 * the subclass's own fields are initialised.
	 */
	public NurseMessageHolder(TextView message_name_Text, TextView message_txt_Text,
			TextView message_re_txt_Text, TextView message_time_Text,
			ImageView dctImg) {
		this.setMessage_name_Text(message_name_Text);
		this.setMessage_txt_Text(message_txt_Text);
		this.setMessage_re_txt_Text(message_re_txt_Text);
		this.setMessage_time_Text(message_time_Text);
		this.setDctImg(dctImg);
	}

	public ImageView getDctImg() {
		return dctImg;
	}

	public void setDctImg(ImageView dctImg) {
		this.dctImg = dctImg;
	}

	public TextView getMessage_time_Text() {
		return message_time_Text;
	}

	public void setMessage_time_Text(TextView message_time_Text) {
		this.message_time_Text = message_time_Text;
	}

	public TextView getMessage_re_txt_Text() {
		return message_re_txt_Text;
	}

	public void setMessage_re_txt_Text(TextView message_re_txt_Text) {
		this.message_re_txt_Text = message_re_txt_Text;
	}

	public TextView getMessage_txt_Text() {
		return message_txt_Text;
	}

	public void setMessage_txt_Text(TextView message_txt_Text) {
		this.message_txt_Text = message_txt_Text;
	}

	public TextView getMessage_name_Text() {
		return message_name_Text;
	}

	public void setMessage_name_Text(TextView message_name_Text) {
		this.message_name_Text = message_name_Text;
	}
}
