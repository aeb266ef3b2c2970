/*
 * Lazily created singleton factory, guarded by a class lock, whose createExtra hands out
 * InstallExtra objects, the extra type InstallTask expects when it reads a saved task's
 * notification ids.
 */
package net.evlara.android.notify;

import net.evlara.android.core.ad.data.task.ExtraFactoryBase;
import net.evlara.android.core.ad.data.task.TaskExtra;

public class ExtraFactory extends ExtraFactoryBase {
	private static ExtraFactory instance;

	public static ExtraFactory getInstance() {
		synchronized (ExtraFactory.class) {
			try {
				if (instance == null) {
					instance = new ExtraFactory();
				}
			} catch (Throwable e) {
			}
			return instance;
		}
	}

	@Override
	protected TaskExtra createExtra() {
		return new InstallExtra();
	}
}
