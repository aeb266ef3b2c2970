package com.weltaren.sourcekit.vast.processor;

import com.weltaren.sourcekit.vast.model.MediaFile;

import java.util.List;

/**
 * Chooses one MediaFile from a list. The interface sets no rule for null or empty input.
 */
public interface VastAdSelector {

	/**
	 * Gets all the available {@link MediaFile} and returns the selected one.
	 * @param mediaFiles
	 * @return
	 */
	public MediaFile selectMediaFile(List<MediaFile> mediaFiles);	
	
}
