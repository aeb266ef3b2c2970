/*
 * Base for thread pools whose subclass supplies the thread factory; execute hands tasks to a
 * PoolExecutor and drops any exception.
 */
package net.evlara.android.thread.pool;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public abstract class BaseThreadPool {

	protected NamedThreadFactory threadFactory = null;
    protected PoolExecutor executor = null;
    
	public BaseThreadPool() {
		// createThreadFactory runs inside this constructor, before a subclass's own fields are
		// initialized, so an override must not depend on them.
		threadFactory = createThreadFactory();
		executor = new PoolExecutor(
				0, Integer.MAX_VALUE,60L, TimeUnit.SECONDS,	
				new SynchronousQueue<Runnable>(), threadFactory);
	}
	
	protected abstract NamedThreadFactory createThreadFactory();

	public void execute(Runnable command){
		try{
			executor.execute(command);
		}catch(Exception e){}
	}
}
