/*
 * Server response wrapper whose data holds city entries, starting as an empty list that setData
 * replaces with whatever it is given.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.CityInfoVO;

import java.util.ArrayList;
import java.util.List;

public class CityInfoBean extends BaseVO {

	private static final long serialVersionUID = 1L;
	private List<CityInfoVO> data = new ArrayList<CityInfoVO>();

	public List<CityInfoVO> getData() {
		return data;
	}

	public void setData(List<CityInfoVO> data) {
		this.data = data;
	}

}
