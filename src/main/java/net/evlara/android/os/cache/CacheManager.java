/*
 * Downloads and installs the offline wall package. It uses a singleton built on a FileCache from
 * FileCacheFactory and fills in the hooks of BaseCacheManager. verify checks the md5. onDownloaded
 * and onFinished both run installUpdate, which clears the temp zip and temp folder, copies the
 * download to the temp zip, and unzips it into the temp folder with an InstallCallback that holds
 * the target folder. Every early exit, and onFailed, releases the shared RefreshLock. version and
 * md5 are set from outside, and saveState writes them.
 */
package net.evlara.android.os.cache;

import android.content.Context;

import java.io.File;

import net.evlara.android.codec.Md5Util;
import net.evlara.android.base.common.download.BaseCacheManager;
import net.evlara.android.core.common.download.cache.FileCache;
import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.util2.FileUtils;
import net.evlara.android.base.common.file.ZipUtils;
import net.evlara.android.util.StringUtils;
import net.evlara.android.base.core.refresh.state.lock.RefreshLock;
import net.evlara.android.base.core.storage.cache.FileCacheFactory;
import net.evlara.android.core.common.log.Logger;
import net.evlara.android.os.cache.store.CacheStore;

public class CacheManager extends BaseCacheManager {
	
	private static CacheManager instance;
	/**
	 * Static and overwritten by every constructor call, so all instances use the application
	 * context of the most recent one.
	 */
	private static Context appContext;

	// OW包的版本
	private int version = 0;
	/**
	 * The expected md5 of the package; when it is empty or null, verify fails unless
	 * CacheKeys.enabled is set.
	 */
	private String md5;

	public static CacheManager getInstance(Context context) {
		synchronized (CacheManager.class) {
			// The class lock makes concurrent first calls build only one instance.
			if (instance == null) {
				final Context applicationContext = context.getApplicationContext();
				FileCache fileCache = FileCacheFactory.create(applicationContext,1);
				instance = new CacheManager(applicationContext,fileCache);
			}
			return instance;
		}
	}

	/**
	 * The constructor is public, so instances besides the singleton can exist, and each one resets
	 * appContext.
	 */
	public CacheManager(Context context, FileCache fileCache) {
		super(context, fileCache);
		appContext = context.getApplicationContext();
	}

	// 文件存在则删除，返回该文件是否已不存在
	boolean deleteIfExists(File file) {
		// A null or missing file counts as already removed; otherwise the result of the recursive
		// delete is returned.
		if (file != null && file.exists()) {
			return FileUtils.deleteRecursive(file);
		}
		return true;
	}

	@Override
	protected void onCancelled(DownloadTask item) {
	}

	// 删除临时目录、临时zip和目标目录，可选删除下载文件
	private boolean clearCache(DownloadTask item, boolean deleteFile,
			boolean checkTarget) {
		// Example: a temp folder at .../evlara/ow_temp gives a temp zip at .../evlara/ow_temp.zip,
		// a sibling file rather than one inside the folder.
		boolean tempDirCleared = deleteIfExists(new File(CacheKeys.tempDirPath(appContext)));
		boolean tempZipCleared = deleteIfExists(new File(CacheKeys.tempDirPath(appContext)
				+ ".zip"));
		boolean targetDirCleared = deleteIfExists(new File(CacheKeys.targetDirPath(appContext)));
		boolean fileCleared;

		if (deleteFile) {
			fileCleared = deleteIfExists(item.getFile());
		} else {
			fileCleared = true;
		}

		// All four deletions run even when one fails, because each result is kept separately
		// before the final AND.
		return fileCleared && tempZipCleared && tempDirCleared && targetDirCleared;
	}

	void saveState(String url) {
		// 存下当前版本号
		if (version != 0) {
			// A version of 0 counts as unset and is not stored.
			CacheStore.putValue(appContext, CacheKeys.versionKey(appContext),
					Integer.toString(version), -1L);
		}

		// 存下md5的值
		if (!StringUtils.isEmpty(md5)) {
			CacheStore.putValue(appContext, CacheKeys.md5Key(appContext), md5,
					-1L);
		}

		// 存下url
		if (!StringUtils.isEmpty(url)) {
			CacheStore.putValue(appContext, CacheKeys.tagKey(appContext), url,
					-1L);
		}
	}

	private void installUpdate(DownloadTask item) {
		// Locks this instance so two overlapping installs cannot clear and copy the same temp
		// paths at the same time.
		synchronized (this) {
			// The downloaded file itself stays in place; all the work is done on a copy.
			final File tempZipFile = item.getFile();
			final File tempDir = new File(CacheKeys.tempDirPath(appContext));
			final File tempZipSaveFile = new File(tempDir.getAbsolutePath()
					+ ".zip");
			final File targetDir = new File(CacheKeys.targetDirPath(appContext));
			long opStart, opTs, opTs2;

			// 先清理临时zip和临时目录，倘为失败则返回
			opTs = System.currentTimeMillis();
			boolean zipCleared = deleteIfExists(tempZipSaveFile);
			boolean dirCleared = deleteIfExists(tempDir);
			opTs2 = System.currentTimeMillis();
			// If either deletion fails, the RefreshLock is released and the install stops, and the
			// target folder is left untouched.
			if (zipCleared && dirCleared) { // ok.
			} else {
				RefreshLock.getInstance().release();
				return;
			}

			// 先把下载的zip复制到临时zip
			opStart = System.currentTimeMillis();
			// createFile prepares the destination before the copy; a failed copy releases the
			// lock, as in the step above.
			boolean copied = FileUtils.copyFile(tempZipFile, FileUtils.createFile(tempZipSaveFile));
			opTs2 = System.currentTimeMillis();
			if (copied) { // ok.
			} else {
				RefreshLock.getInstance().release();
				return;
			}

			// 解压到临时目录
			opStart = System.currentTimeMillis();
			// The lock is not released on this path; the InstallCallback receives the start time,
			// both folders and both files so it can finish the install. The last argument is
			// false.
			ZipUtils.unzip(tempZipSaveFile, tempDir.getAbsolutePath(), new InstallCallback(this, opStart,targetDir,tempDir,item,tempZipFile,tempZipSaveFile),false);
		}
	
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setVersion(int version2) {
		this.version = version2;
	}


	@Override
	public boolean shouldCheckLength(DownloadTask item) {
		return false;
	}

	@Override
	protected void onStart(DownloadTask item) {
	}

	@Override
	protected void onResume(DownloadTask item) {
	}

	@Override
	protected void onProgress(DownloadTask item, long downloaded, long total,
			int percent, long bytesPerSecond) {
	}

	@Override
	public boolean verify(DownloadTask item) {
		// The bypass returns before any md5 is computed.
		if (CacheKeys.enabled) {
			return true;
		}

		// md5验证之
		String downloadedMd5 = null;
		// An empty expected md5 skips hashing, so downloadedMd5 stays null in the log and the
		// check fails.
		if (!StringUtils.isEmpty(md5)) {
			downloadedMd5 = Md5Util.getFileMd5(item.getFile());
			if (md5.equals(downloadedMd5)) {
				return true;
			}
		}

		// A mismatch deletes the temp zip, the temp folder, the target folder and the downloaded
		// file, so the next attempt starts from nothing.
		clearCache(item, true, true);
		Logger.error("ow md5 error!\nonline md5: %s\nlocal md5 : %s\nplease try to re-download.", md5, downloadedMd5);
		return false;
	}

	@Override
	protected void onDownloaded(DownloadTask item) {
		// 安装升级
		installUpdate(item);
	}

	@Override
	protected void onFailed(DownloadTask item) {
		// A failure frees the RefreshLock so that a later refresh can start.
		RefreshLock.getInstance().release();
	}

	@Override
	protected void onFinished(DownloadTask item) {
		installUpdate(item);
	}
}
