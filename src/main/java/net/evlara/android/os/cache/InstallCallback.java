/*
 * Finishes an unzip. On completion it replaces the target directory with the unpacked temp
 * directory, saves the download URL and points OfflineResources at the new directory. It then
 * deletes the archive and config file. onError and onComplete each release the RefreshLock once.
 */
package net.evlara.android.os.cache;

import java.io.File;

import net.evlara.android.core.common.download.task.DownloadTask;
import net.evlara.android.base.common.file.callback.UnzipCallback;
import net.evlara.android.base.core.refresh.state.lock.RefreshLock;
import net.evlara.android.base.core.resource.offline.OfflineResources;

class InstallCallback implements UnzipCallback {
	final CacheManager manager;
	final long startTime;
	final File targetDir;
	final File tempDir;
	final DownloadTask item;
	final File zipFile;
	final File configFile;

	InstallCallback(CacheManager manager, long startTime,
			File targetDir, File tempDir, DownloadTask item, File zipFile,
			File configFile) {
		this.manager = manager;
		this.startTime = startTime;
		this.targetDir = targetDir;
		this.tempDir = tempDir;
		this.item = item;
		this.zipFile = zipFile;
		this.configFile = configFile;
	}

	@Override
	public void onError() {
		RefreshLock.getInstance().release();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onComplete(int progress, int max) {
		// 解压完成后，重命名
		if (manager.deleteIfExists(targetDir) && tempDir != null && tempDir.exists() && tempDir.isDirectory()) {
			// 重命名成功后，保存相关的元数据。
			if (tempDir.renameTo(targetDir)) {
				manager.saveState(item.getUrl());
			}

			OfflineResources.update(targetDir.getAbsolutePath());
		}

		RefreshLock.getInstance().release();

		// 最终删除临时文件
		if (CacheKeys.enabled) {
			manager.deleteIfExists(zipFile);
		}
		manager.deleteIfExists(configFile);
	}
}
