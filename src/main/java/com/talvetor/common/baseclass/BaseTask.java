/*
 * Runs a subclass's call() through RoboAsyncTask and wraps it in the screen's UI. A progress
 * dialog is opened in onPreExecute unless disabled or the activity is finishing. onFinally
 * dismisses it after success or failure. Results and errors go to the callback set before
 * execution; without one, errors become a toast.
 */
package com.talvetor.common.baseclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;

import com.talvetor.common.util.ErrorMessageUtils;
import com.talvetor.common.util.ToastUtils;

import roboguice.util.RoboAsyncTask;

/**
 * Background task of a screen: injects the subclass's fields, shows a progress dialog while it runs
 * and hands the result to its ResultCallback, or shows the error when it has none.
 */
public abstract class BaseTask<T> extends RoboAsyncTask<T> {
    private ResultCallback<T> callback;
    /**
     * Dialog shown and cancelable by default; the builder setters must run before execute.
     */
    private boolean showProgress = true;
    private boolean cancelable = true;
    private ProgressDialog progressDialog;

    protected BaseTask(Activity activity) {
        super(activity);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public BaseTask<T> setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public BaseTask<T> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Activity getActivity() {
        return (Activity) getContext();
    }

    @Override
    protected void onPreExecute() throws Exception {
        if (showProgress && !getActivity().isFinishing()) {
            // Indeterminate dialog with no title or message.
            progressDialog = ProgressDialog.show(getActivity(), null, null, true, cancelable);
        }
    }

    @Override
    protected void onSuccess(T result) throws PackageManager.NameNotFoundException {
        if (callback != null) {
            // Without a callback a successful result is dropped.
            callback.onSuccess(result);
        }
    }

    @Override
    protected void onException(Exception e) {
        if (callback != null) {
            callback.onFailure(e);
        } else {
            // The toast text comes from ErrorMessageUtils.
            ToastUtils.showToast(getActivity(), ErrorMessageUtils.getMessage(e));
        }
    }

    @Override
    protected void onFinally() {
        // Runs after either outcome, so the dialog never outlives the task.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
