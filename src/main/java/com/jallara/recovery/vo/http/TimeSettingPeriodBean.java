/*
 * Holds home nurse service time entries as a list; unlike the other list beans here, data has no
 * initial value and is null until setData.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.HomeNurseServiceTimeVO;

import java.util.List;

public class TimeSettingPeriodBean extends BaseVO {

	private static final long serialVersionUID = 1L;
	private List<HomeNurseServiceTimeVO> data;

	public List<HomeNurseServiceTimeVO> getData() {
		return data;
	}

	public void setData(List<HomeNurseServiceTimeVO> data) {
		this.data = data;
	}

}
