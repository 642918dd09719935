/*
 * Single-field bean whose value is null until setName is called.
 */
package com.jallara.recovery.vo.local;

/**
 * 上传后的图片，name 为文件 Id
 */
public class ImageVO {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
