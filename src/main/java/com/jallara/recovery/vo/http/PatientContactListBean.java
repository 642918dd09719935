/*
 * Carries the patient contact list as data, initialised empty so iteration works before setData;
 * setData keeps the passed list rather than copying it.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.PatientContactVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器交互
 */
public class PatientContactListBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private List<PatientContactVO> data = new ArrayList<PatientContactVO>();

	public List<PatientContactVO> getData() {
		return data;
	}

	public void setData(List<PatientContactVO> data) {
		this.data = data;
	}

}
