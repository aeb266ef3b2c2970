/*
 * Subclassed by callers so that AdTask knows which TaskExtra type to restore.
 */
package net.evlara.android.core.ad.data.task;

/** Makes the empty TaskExtra that a stored AdTask's extra is read into. */
public abstract class ExtraFactoryBase {

	protected abstract TaskExtra createExtra();
}
