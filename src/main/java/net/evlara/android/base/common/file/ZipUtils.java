/*
 * Extracts every entry of a zip file under a target folder. It reports the start, a percent after
 * each entry, and then either completion or a single error to the callback.
 */
package net.evlara.android.base.common.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.evlara.android.base.common.file.callback.UnzipCallback;

public class ZipUtils {

	/** Unpacks zip into dir, reporting to callback; with keepZip false the zip is deleted after. */
	public static void unzip(File zip, String dir, UnzipCallback callback, boolean keepZip) {
		ZipFile zipFile = null;
		try {
			callback.onStart();
			zipFile = new ZipFile(zip);
			int total = zipFile.size();
			int count = 0;
			byte[] buf = new byte[8192];
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File out = new File(dir, entry.getName());
				String base = new File(dir).getCanonicalPath();
				String path = out.getCanonicalPath();
				// Canonical paths resolve ".." and links, so an entry such as ../x that lands
				// outside dir throws, and the catch turns that into onError.
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					throw new SecurityException("Entry outside target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Parent folders are made first, since an entry may come without its own
					// folder entries.
					out.getParentFile().mkdirs();
					InputStream in = zipFile.getInputStream(entry);
					OutputStream os = new FileOutputStream(out);
					for (int n; (n = in.read(buf)) > 0;) {
						os.write(buf, 0, n);
					}
					os.close();
					in.close();
				}
				count++;
				// The percent counts entries, not bytes: 3 of 8 entries gives 37.
				callback.onProgress(count * 100 / total);
			}
			zipFile.close();
			zipFile = null;
			if (!keepZip) {
				zip.delete();
			}
			callback.onComplete(count, total);
		} catch (Throwable t) {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (Throwable ignore) {
			}
			callback.onError();
		}
	}
}
