/*
 * Two public strings, a remote URL and a local path, carried as a Serializable value.
 */
package net.evlara.android.video;

import java.io.Serializable;

/** A video to play: from the network, or from a file once cached. */
public class VideoInfo implements Serializable {

	public String remoteUrl;

	public String localPath;
}
