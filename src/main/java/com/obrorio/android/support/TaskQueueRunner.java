/*
 * Forms the worker loop for a TaskQueue, taking tasks through takeNext under the queue's lock and
 * running each one outside it, so other threads can post while a task runs.
 */
package com.obrorio.android.support;

import java.util.Date;

final class TaskQueueRunner implements Runnable {
		private TaskQueue owner;
		
		TaskQueueRunner(TaskQueue owner) {
			this.owner = owner;
		}

		public final void run() {
	        while ( true ) {
	        	// The loop exits only when the queue is stopped and no immediate tasks remain.
	        	if (owner.stopped && owner.tasks.size() <= 0) {
	        		break;
	        	}
	        	try {
					synchronized(owner) {
						owner.current = owner.takeNext();
					}
	        	} catch (InterruptedException e) {
	        		// thread was interrupted while waiting for next task
	        		owner.logger.logError(e);
	        		break;
	        	}
				owner.lastActivity = (new Date()).getTime();
				// A null comes back when the queue is stopped with no immediate work, and the next
				// pass of the loop ends the thread.
				if (owner.current == null)
					continue;
				owner.current.run();
				synchronized(owner) {
					owner.current = null;
				}
				// A stop seen after a task finishes ends the thread even if tasks are still
				// queued.
				if (owner.stopped) {
					owner.logger.verbose("exiting safe thread");
					break;
				}
				Thread.yield();
	        }
		}
	}
