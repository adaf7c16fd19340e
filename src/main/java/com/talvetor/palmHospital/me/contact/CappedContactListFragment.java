/*
 * Base list fragment for the user's contacts that caps the list at six entries. A loader fills the
 * shared items list, and onLoadFinished updates a hint with the added and remaining counts and
 * hides the action bar's next-step view once six exist. Adding goes through AddContactActivity for
 * a result, and any RESULT_OK return reloads the list. A delete dialog is built when the fragment
 * attaches, and its buttons reach it again through the deleteDialog field.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.common.baseclass.BaseListFragment;
import com.talvetor.common.baseclass.BaseSessionGuardActivity;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PatientListEntity;

import java.util.List;

import roboguice.inject.InjectView;

public abstract class CappedContactListFragment extends BaseListFragment<PatientListEntity.ContactInfo> {

    @InjectView(R.id.addedContactHint)
    private TextView addedContactHint;
    @Inject
    private Application application;
    @Inject
    ServerApi mStub;

    /**
     * Built once in onAttach; both dialog button listeners dismiss it through this field, so it
     * must exist before a button can be pressed.
     */
    AlertDialog deleteDialog;
    int selectedIndex;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created as soon as the fragment has an Activity, because the dialog builder needs it as
        // its context.
        createDeleteDialog(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add menu items; onLoadFinished invalidates the menu so those items are
        // rebuilt after each load.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Opens the add screen only while fewer than six contacts are listed: with 5 items it launches
     * AddContactActivity with request code 0, and with 6 it shows the limit toast instead.
     */
    public void addContact() {
        if (items.size() < 6) {
            startActivityForResult(AddContactActivity.createIntent(getActivity()), 0);
        } else {
            ToastUtils.showToast(getActivity(), R.string.contact_max_hite);
        }
    }


    private void createDeleteDialog(Activity activity) {
        String title = getResources().getString(R.string.person_center_alert_title_detele_contact);
        String confirm = getResources().getString(R.string.person_center_alert_btn_sure);
        String dismiss = getResources().getString(R.string.person_center_alert_btn_cancle);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setPositiveButton(confirm, new DeleteConfirmListener(this));
        builder.setNegativeButton(dismiss, new DeleteCancelListener(this));
        deleteDialog = builder.create();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, whatever the request code was.
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    @Override
    protected void setupListView(Activity activity, ListView listView) {
        listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(R.drawable.common_transparent_bg_selector));
        listView.setOnItemLongClickListener(new DeleteDialogLongClickListener(this));
        super.setupListView(activity, listView);
    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.person_center_contact_hast_contect);
    }


    @Override
    public Loader<List<PatientListEntity.ContactInfo>> onCreateLoader(int id, Bundle args) {
        // The loader is given the fragment's items list, which is the same list addContact counts
        // against the cap.
        return new ContactsLoader(this, getActivity(), items);
    }

    @Override
    public void onLoadFinished(Loader<List<PatientListEntity.ContactInfo>> loader, List<PatientListEntity.ContactInfo> data) {
        super.onLoadFinished(loader, data);
        // data must not be null here. Example: 4 contacts gives canUse 2 and a hint formatted with
        // 4 and 2; at 6 a fixed text replaces the formatted hint.
        if (data.size() > 0) {
            int canUse = 6 - data.size();
            addedContactHint.setVisibility(View.VISIBLE);
            if (data.size() == 6) {
                addedContactHint.setText("已添加6人，无法继续添加");
            } else {
                addedContactHint.setGravity(Gravity.CENTER);
                addedContactHint.setText(getString(R.string.added_contact_hint, data.size(),
                        canUse));
            }

            // The next-step view is updated only when at least one contact was loaded; an empty
            // result leaves it as it was.
            updateNextStepVisibility(data);

        } else {
            addedContactHint.setVisibility(View.GONE);
        }
        // Runs after every load so the options menu is rebuilt for the new contact count.
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Hides the custom action bar's next-step view at six or more contacts and shows it below
     * that. The host must be a BaseSessionGuardActivity whose action bar has a custom view, and a
     * null list changes nothing.
     */
    protected void updateNextStepVisibility(List<PatientListEntity.ContactInfo> list) {
        ActionBar actionBar = ((BaseSessionGuardActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            View actionView = actionBar.getCustomView().findViewById(R.id.actionbar_next_step);
            if (list != null) {
                if (list.size() >= 6) {
                    actionView.setVisibility(View.GONE);
                } else {
                    actionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    protected BaseListAdapter<PatientListEntity.ContactInfo> createAdapter(List<PatientListEntity.ContactInfo> data) {
        return new ContactsAdapter(getActivity(), data);
    }

}
