/*
 * Wraps one GuidanceClassVO as the data payload of a BaseVO response; the payload stays null until
 * setData stores one.
 */
package com.jallara.recovery.vo.http.guide;

import com.jallara.recovery.vo.http.BaseVO;
import com.jallara.recovery.android.entity.guide.GuidanceClassVO;

public class GuidanceClassBean extends BaseVO {
	private static final long serialVersionUID = 1L;
	private GuidanceClassVO data;

	public GuidanceClassVO getData() {
		return data;
	}

	public void setData(GuidanceClassVO data) {
		this.data = data;
	}

	
	
}
