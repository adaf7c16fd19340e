package com.unionpay.healthplugin.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

public final class TaskRunner {

	/**
	 * Runs the task on the shared thread pool, so requests do not queue behind the app's own
	 * AsyncTasks. A full pool is reported as an IOException.
	 */
	public static void execute(AsyncTask task, Object... params) throws IOException {
		try {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} catch (RejectedExecutionException e) {
			throw new IOException(e);
		}
	}
}
