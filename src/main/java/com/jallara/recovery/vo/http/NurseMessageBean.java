/*
 * Holds nurse messages as a plain list without paging, starting empty; NurseMessageListBean
 * carries the same record type in a PageVOBad page instead.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NurseMessageVO;

import java.util.ArrayList;
import java.util.List;

public class NurseMessageBean extends BaseVO {

	private static final long serialVersionUID = 1L;
	private List<NurseMessageVO> data = new ArrayList<NurseMessageVO>();

	public List<NurseMessageVO> getData() {
		return data;
	}

	public void setData(List<NurseMessageVO> data) {
		this.data = data;
	}

}
