/*
 * Plain serializable holder for one video entry: a title, the video id kept in url, and a
 * thumbnail URL, so VideoActivity can receive it as an Intent extra.
 */
package com.evvotra.hvideos;

import java.io.Serializable;

public class FeedItem implements Serializable {
	private String title;
	private String url;
	private String attachmentUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The video id. */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The thumbnail URL. */
	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}
}
