/*
 * Keeps the time text, status text and divider view of one service record row.
 * ServiceRecordActivity stores it in a row's tag in createView and reads it back in updateView.
 * Its setters replace references without checks.
 */
package com.jallara.recovery.order.holder;

import android.view.View;
import android.widget.TextView;

public class ServiceRecordHolder {
	private TextView timePeriod;
	private TextView status;
	private View bottomSplit;

	public ServiceRecordHolder(TextView timePeriod, TextView status, View bottomSplit) {
		super();
		this.timePeriod = timePeriod;
		this.status = status;
		this.bottomSplit = bottomSplit;
	}

	public TextView getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(TextView timePeriod) {
		this.timePeriod = timePeriod;
	}

	public TextView getStatus() {
		return status;
	}

	public void setStatus(TextView status) {
		this.status = status;
	}

	public View getBottomSplit() {
		return bottomSplit;
	}

	public void setBottomSplit(View bottomSplit) {
		this.bottomSplit = bottomSplit;
	}

}
