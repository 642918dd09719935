/*
 * Bean for the detail behind a guidance link: the title, the body content and the file id of a
 * picture. Each is null until set, and none is checked.
 */
package com.jallara.recovery.vo.local.guide;

/**
 * 指导项链接的详细内容
 */
public class GuidanceItemLinkDetailVO {

	private String title;
	private String content;
	private String picFileId;// 图片file Id

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicFileId() {
		return picFileId;
	}

	public void setPicFileId(String picFileId) {
		this.picFileId = picFileId;
	}
}
