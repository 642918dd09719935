/*
 * Declares two private Float ids with no accessors; both start null.
 */
package com.jallara.recovery.vo.local;

public class NurseServiceTimeVO{
	private Float nurseid;//护士编号//护士ID

	private Float nstsld;//服务时间段ID

}
