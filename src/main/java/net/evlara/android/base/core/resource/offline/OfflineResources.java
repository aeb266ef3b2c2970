/*
 * Keeps the folder path in a static field, replaced on each update and lost when the process ends.
 */
package net.evlara.android.base.core.resource.offline;

/** The folder of the unpacked offline wall package now in use. */
public class OfflineResources {

	private static String directory;

	public static void update(String dir) {
		directory = dir;
	}
}
