/*
 * Describes one nursing service a nurse offers: its type, display name and description, a price,
 * whether it is enabled and a service note. Equality depends only on the nursing type.
 */
package com.jallara.recovery.vo.local;

import com.jallara.recovery.vo.enums.NursingType;
import com.jallara.recovery.vo.enums.YesNoType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 护士的某项业务的服务配置
 */
public class NursingServiceConfigVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private NursingType nursingType;//护理类型
	private String nursingTypeName;//护理类型名称
	private String nursingTypeDesc;//护理类型说明
	/**
	 * BigDecimal keeps the amount as an exact decimal; null is allowed.
	 */
	private BigDecimal price;//价格
	private YesNoType isEnabled;//是否支持
	private String serviceNote;//服务说明
	public NursingType getNursingType() {
		return nursingType;
	}
	public void setNursingType(NursingType nursingType) {
		this.nursingType = nursingType;
	}
	public String getNursingTypeName() {
		return nursingTypeName;
	}
	public void setNursingTypeName(String nursingTypeName) {
		this.nursingTypeName = nursingTypeName;
	}
	public String getNursingTypeDesc() {
		return nursingTypeDesc;
	}
	public void setNursingTypeDesc(String nursingTypeDesc) {
		this.nursingTypeDesc = nursingTypeDesc;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public YesNoType getIsEnabled() {
		return isEnabled;
	}
	public void setIsEnabled(YesNoType isEnabled) {
		this.isEnabled = isEnabled;
	}
	public String getServiceNote() {
		return serviceNote;
	}
	public void setServiceNote(String serviceNote) {
		this.serviceNote = serviceNote;
	}
	
	/**
	 * Another config matches when its type equals this one's, and a bare NursingType matches when
	 * it equals this type; null or other objects give false. The config branch calls equals on the
	 * other config's type, so that type must be set.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o!=null){
			if(o instanceof NursingServiceConfigVO){
				result = ((NursingServiceConfigVO) o).getNursingType().equals(getNursingType());
			}else if(o instanceof NursingType){
				result = ((NursingType) o).equals(getNursingType());
			}
		}
		return result;
	}
}
