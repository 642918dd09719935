/*
 * Wraps a list of GuidanceClassBriefVO items as the data payload of a BaseVO response.
 */
package com.jallara.recovery.vo.http.guide;

import com.jallara.recovery.vo.http.BaseVO;
import com.jallara.recovery.vo.local.guide.GuidanceClassBriefVO;

import java.util.ArrayList;
import java.util.List;

public class GuidanceClassBriefListBean extends BaseVO{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty rather than null; setData stores the given list itself, including null.
	 */
	private List<GuidanceClassBriefVO> data = new ArrayList<GuidanceClassBriefVO>();
	
	public List<GuidanceClassBriefVO> getData() {
		return data;
	}

	public void setData(List<GuidanceClassBriefVO> data) {
		this.data = data;
	}
}
