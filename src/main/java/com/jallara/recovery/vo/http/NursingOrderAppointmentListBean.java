/*
 * Response wrapper holding nursing order appointment records as a plain list; it starts as an
 * empty ArrayList and setData stores the caller's list reference directly.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NursingOrderAppointmentVO;

import java.util.ArrayList;
import java.util.List;

public class NursingOrderAppointmentListBean extends BaseVO {
	private static final long serialVersionUID = 1L;
	private List<NursingOrderAppointmentVO> data = new ArrayList<NursingOrderAppointmentVO>();

	public List<NursingOrderAppointmentVO> getData() {
		return data;
	}

	public void setData(List<NursingOrderAppointmentVO> data) {
		this.data = data;
	}

}
