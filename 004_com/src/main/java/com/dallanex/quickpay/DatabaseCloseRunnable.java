/*
 * Closes EventLogger's database from whatever thread runs it.
 */
package com.dallanex.quickpay;

final class DatabaseCloseRunnable implements Runnable {
	public final void run() {
		new StringBuilder("开启子线程").append(Thread.currentThread().getId())
				.append("关闭数据库");

		EventLogger.closeDatabase();
	}
}
