/*
 * Adds an image id, a hospital id and two mark strings to what CommIdNameVO provides, and
 * redefines equality by id.
 */
package com.jallara.recovery.vo.local;

public class HomeImageVO extends CommIdNameVO {
	private static final long serialVersionUID = 1L;
	private String imageId;
	private String hosId;
	private String mark_addr;
	private String mark_time;
	
	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	/**
	 * Matches a HomeImageVO with the same getId(), or a queryNurseClinicVO whose getCategoryId()
	 * equals this getId(); null and any other type give false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (o instanceof HomeImageVO) {
				result = ((HomeImageVO) o).getId() == getId();
			} else if (o instanceof queryNurseClinicVO) {
				result = ((queryNurseClinicVO) o).getCategoryId() == getId();
			}
		}
		return result;
	}



	public String getMark_addr() {
		return mark_addr;
	}

	public void setMark_addr(String mark_addr) {
		this.mark_addr = mark_addr;
	}

	public String getMark_time() {
		return mark_time;
	}

	public void setMark_time(String mark_time) {
		this.mark_time = mark_time;
	}
}
