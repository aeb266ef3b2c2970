/*
 * Thread factory that names threads "<prefix>-pool-thread-<n>" starting at 1. It keeps each
 * factory's threads in their own thread group and makes them non-daemon at a fixed priority.
 */
package net.evlara.android.thread.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.evlara.android.util.StringUtils;

public class NamedThreadFactory implements ThreadFactory {

	/**
	 * This counter is shared by all factories. An empty prefix becomes "default" plus its current
	 * value; if no factory was made before, that gives "default0", whose first thread is
	 * "default0-pool-thread-1".
	 */
	protected static AtomicInteger poolNumber = new AtomicInteger(0);
    protected AtomicInteger threadNumber = new AtomicInteger(0);
    protected ThreadGroup group;
    protected String namePrefix;
    protected int priority;

    public NamedThreadFactory(int priority, String namePrefix) {
        if (StringUtils.isEmpty(namePrefix)) {
        	this.namePrefix = "default" + poolNumber.get();
        }else {
        	this.namePrefix = namePrefix;
        }
        this.priority = priority;
        group = new ThreadGroup(this.namePrefix);
        poolNumber.getAndIncrement();
    }

    @Override
	public Thread newThread(Runnable r) {
    	try{
	        String threadName = String.format("%s-pool-thread-%d", namePrefix, threadNumber.incrementAndGet());
	        // A stack size of 0 leaves the choice to the runtime.
	        Thread t = new Thread(group, r, threadName, 0);
	        try {
	        	if (t.isDaemon()) {
		            t.setDaemon(false);
		        }
		        // An out-of-range priority throws here and is swallowed; the thread keeps its
		        // inherited priority but is still returned.
		        t.setPriority(priority);
	        }catch(Exception e){}
	        return t;
    	}catch(Exception e){
    		return null;
    	}
    }
}
