/*
 * Immutable holder for the one media file URL chosen from a VAST document, passed to the video
 * activity inside an intent.
 */
package com.weltaren.sourcekit.vast.model;

import java.io.Serializable;

/**
 * A parsed VAST response, reduced to the media file picked for playing. Serializable so that it
 * travels in the video activity's intent.
 */
public class VASTModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps intent extras readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final String pickedMediaFileURL;

	public VASTModel(String pickedMediaFileURL) {
		this.pickedMediaFileURL = pickedMediaFileURL;
	}

	public String getPickedMediaFileURL() {
		return pickedMediaFileURL;
	}
}
