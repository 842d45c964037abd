/*
 * Runs PayTask2 jobs on a thread pool with three core threads.
 */
package com.unionpay.upomp.bypay.other;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{
	private BlockingQueue taskQueue;

	private ThreadPoolExecutor executor;

	protected Context context;	

	public TaskExecutor(Context ctx)
	{
		// PriorityBlockingQueue is unbounded, and 5 is only its initial capacity, so queued tasks
		// wait in natural order and must be Comparable.
		taskQueue = new PriorityBlockingQueue(5);

		executor = new ThreadPoolExecutor(3, 5, 3L, TimeUnit.SECONDS, taskQueue,
		    new ThreadPoolExecutor.DiscardOldestPolicy());
		context = ctx;
	}

	public void execute(PayTask2 task)
	{
		executor.execute(task);
	}
}
