/*
 * Holds four TextView references passed to its constructor, one each for a name, point, comment
 * and time, and returns or replaces them through getters and setters. It has no other logic and
 * checks nothing for null.
 */
package com.jallara.recovery.nurse.holder;

import android.widget.TextView;

public class CommentListHolder {
	
	private TextView nameTV;
	private TextView pointTV;
	private TextView commentTV;
	private TextView timeTV;
	
	public CommentListHolder(TextView nameTV, TextView pointTV,
			TextView commentTV, TextView timeTV) {
		super();
		this.nameTV = nameTV;
		this.pointTV = pointTV;
		this.commentTV = commentTV;
		this.timeTV = timeTV;
	}

	public TextView getNameTV() {
		return nameTV;
	}

	public void setNameTV(TextView nameTV) {
		this.nameTV = nameTV;
	}

	public TextView getPointTV() {
		return pointTV;
	}

	public void setPointTV(TextView pointTV) {
		this.pointTV = pointTV;
	}

	public TextView getCommentTV() {
		return commentTV;
	}

	public void setCommentTV(TextView commentTV) {
		this.commentTV = commentTV;
	}

	public TextView getTimeTV() {
		return timeTV;
	}

	public void setTimeTV(TextView timeTV) {
		this.timeTV = timeTV;
	}
	
}
