/*
 * Fetches one health advice article in the background for DetailAdviceActivity and shows it there.
 * call() takes the article, page number and page count that the activity received as intent extras
 * and asks the activity's mStub for the full entity. onSuccess puts its title and body into the
 * activity's two text views. onException shows the error as a toast and closes the screen. The
 * activity's fields and views must be set before execute() runs, since call() reads the fields and
 * onSuccess writes the views.
 */
package com.talvetor.palmHospital.healthInformation;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.common.baseclass.BaseProgressTask;
import com.talvetor.common.util.ErrorMessageUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

class AdviceDetailLoader extends BaseProgressTask {
    final DetailAdviceActivity activity;

    protected AdviceDetailLoader(DetailAdviceActivity activity,
                                 Activity originActivity) {
        super(originActivity);

        this.activity = activity;
    }

    public AdviceEntity loadAdvice() throws OperationFailedException,
            JSONException {
        return this.activity.mStub.getArticle(this.activity.advice,
                this.activity.currentPageNum, this.activity.pageCount);
    }

    @Override
    public Object call() throws OperationFailedException,
            JSONException {
        return loadAdvice();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        showAdvice((AdviceEntity) t);
    }

    protected void showAdvice(AdviceEntity advice) throws PackageManager.NameNotFoundException {
        super.onSuccess(advice);
        activity.titleView.setText(advice.title);
        activity.contentView.setText(advice.body);
    }

    @Override
    protected void onException(Exception exception) {
        super.onException(exception);
        ToastUtils.showToast(this.activity,
                ErrorMessageUtils.getMessage(exception));
        // Closing the screen on failure means no half-filled detail page is left open.
        this.activity.finish();
    }

}
