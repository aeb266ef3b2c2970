/*
 * Runs posted Runnables one at a time on a single worker thread. Immediate tasks sit in a FIFO
 * list, and delayed tasks sit in a list kept sorted by scheduled time. All list access is guarded
 * by this object's monitor. Posting calls notify, and takeNext waits on the monitor until an
 * immediate task exists or the earliest delayed task is due. startThread creates the worker, whose
 * TaskQueueRunner loop pulls tasks through takeNext.
 */
package com.obrorio.android.support;

import com.obrorio.android.logging.ObrorioLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public final class TaskQueue {
	public final class Task implements Runnable {
		private final Runnable runnable;
		private final long createdAt;
		private final long delay;
		private final StackTraceElement creator;
		private TaskQueue owner;
		Task(Runnable superRunnable, long delay){
			this.owner = TaskQueue.this;
			runnable = superRunnable;
			this.delay = delay;
			createdAt = (new Date()).getTime();
			Throwable t = new Exception("trace");
			// Frame 0 is this constructor and frame 1 is the posting method, so frame 2 records
			// the code that posted the task.
			creator = t.getStackTrace()[2];
		}

		@Override
		public void run() {
			owner.logger.debug("run " + this.describe());
			if(runnable != null)
				runnable.run();
			else
				owner.logger.debug("runnable is null?!");
		}
		
		public String describe() {
			long now = (new Date()).getTime();
			return "task " + this + " " + Long.toString(now-createdAt) + "" + delay + "" + creator;
		}

		final long getScheduledTime() {
			return createdAt + delay;
		}
	}
	protected Task current;
	protected boolean stopped;
	private Thread thread;
	ObrorioLogger logger;
	volatile long lastActivity;
	
	public TaskQueue() {
		this.stopped = false;
		this.thread = null;
		logger = ObrorioLogger.getRoot().getChild(this);
	}

	static private TaskQueue instance;
	public static TaskQueue getInstance() {
		if (instance == null)
			instance = new TaskQueue();
		return instance;
	}
	
	protected LinkedList tasks = new LinkedList();
	private ArrayList delayedTasks = new ArrayList();

	/**
	 * Tasks match by reference to the original Runnable, and every match in both lists is removed,
	 * but nothing is removed while the queue is stopped.
	 */
	public final void removeTask(Runnable runnable) {
		synchronized(this) {
			if (!stopped)
			{
				Iterator it = tasks.iterator();
				while (it.hasNext()) {
					Task t = (Task) it.next();
					if (t.runnable == runnable)
						it.remove();
				}
				
				it = delayedTasks.iterator();
				while (it.hasNext()) {
					Task t = (Task) it.next();
					if (t.runnable == runnable)
						it.remove();
				}
			}
		}
	}
	
	public final void postDelayed(Runnable runnable, long delay){
		synchronized(this) {
			if (!stopped)
			{
				if (delay > 0) {
					Task t = new Task(runnable, delay);
					// do insertion sorting according to value of finishing time on every step
					boolean inserted = false;
					// The new task goes before the first task scheduled strictly later, so equal
					// times keep posting order. With times [100, 200, 200], a new 200 is appended
					// after both 200s.
					for (int i=0;i < delayedTasks.size();++i)
					{
						if (t.getScheduledTime() < ((Task) delayedTasks.get(i)).getScheduledTime()) {
							delayedTasks.add(i, t);
							inserted = true;
							break;
						}
					}
					if (!inserted)
						delayedTasks.add(t);
					// Waking the worker lets it recompute its wait, which matters when the new
					// task is due sooner than the one it was waiting for.
					notify();
				} else
					post(runnable);
			}
		}
	}
	
	public final void checkThread()
	{
		// Before startThread, or after the worker dies, any thread passes.
		if (thread != null && thread.isAlive()) {
			if (thread != Thread.currentThread())
				throw new RuntimeException("Invalid thread");
		}
	}
	
    public final void post(Runnable runnable){
    	synchronized(this) {
	        if (!stopped)
	        {
	        	tasks.add(new Task(runnable, 0));
	            notify();
	        }
    	}
    }
    
    public final void resume() {
    	synchronized(this) {
	    	stopped = false;
    	};
    }

    public final void postAtFront(Runnable runnable) {
    	synchronized(this) {
	        if (!stopped)
	        {
	        	tasks.addFirst(new Task(runnable, 0));
	        	notify();
	        }
		}
    }
    
	public final void startThread() {
		synchronized(this) {
			logger.debug("Obrorio thread - start");
			// The thread field is never cleared here, so a second call always throws.
			if(thread != null)
				throw new RuntimeException("already started");
			this.resume();
			thread = new WorkerThread(new TaskQueueRunner(this));
			thread.start();
		}
	}

	protected final Task takeNext() throws InterruptedException {
		synchronized(this) {
			Task ret = null;
			while (true)
			{
				long nextDelay = -1;
				// Immediate tasks always run before delayed ones, even ones already due.
				if (tasks.size() > 0)
					ret = (Task) tasks.removeFirst();
				else
				{
					// When stopped, null is returned once no immediate tasks remain, and pending
					// delayed tasks are left behind.
					if (this.stopped)
						return ret;
					if (delayedTasks.size() > 0)
					{
						Task first = (Task) delayedTasks.get(0);
						nextDelay = first.getScheduledTime() - (new Date()).getTime();
						if (nextDelay <= 0) {
							ret = (Task) delayedTasks.remove(0);
						}
					}
				}
				if (ret != null)
					return ret;
				
				// If the earliest delayed task is due in 250 ms, the wait is 250 ms. The loop then
				// rechecks, because the wake may come from a new post or be spurious.
				if (nextDelay > 0)
					this.wait(nextDelay);
				else
					this.wait();
			}
		}
	}

}
