/*
 * Runs the main screen: a footbar of radio tabs whose content replaces one fragment container, and
 * a title bar that lets multi-hospital builds pick a sub-hospital. On create it settles the
 * current hospital, fetches that hospital's details through HospitalDetailTask with the shared
 * hospitalCallback, and asks GetPatchConfigTask about a hot patch. loadPatch checks a local patch
 * file against patchMd5, then either applies it through PatchManager or downloads it on a
 * FileDownloadThread. Back must be pressed twice to exit, and destroying this activity kills the
 * whole process.
 */
package com.talvetor.palmHospital.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.euler.andfix.patch.PatchManager;
import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseSessionGuardActivity;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.Md5Utils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.me.PersonalCenterActivity2;
import com.talvetor.palmHospital.task.GetPatchConfigTask;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.HospitalDetailEntity;
import com.talvetor.server.entity.SubHospitalEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class HomeActivity extends BaseSessionGuardActivity implements
        View.OnClickListener {
    private RadioGroup radioGroup;
    private RadioButton homeButton;
    private RadioButton adviceButton;
    private RadioButton meButton;

    /**
     * Index of the footbar child that checkTab marks; every assignment in this class sets it to 0.
     */
    private int currentTab = 0;

    @Inject
    ServerApi mStub;
    @Inject
    Application mApplication;

    private PatchManager patchManager;

    // 下面的代码是有关补丁下载的
    String patchName;
    /**
     * patchName must be set before loadPatch runs, because building the patch File from a
     * null name throws.
     */
    File patchFile;
    /**
     * Expected MD5 of the patch file; an empty value or the literal "null" makes loadPatch reject
     * any existing file.
     */
    String patchMd5;
    private Thread downloadThread;

    /**
     * One callback instance is shared by every HospitalDetailTask started from onCreate,
     * checkHospital and switchHospital.
     */
    ResultCallback<HospitalDetailEntity> hospitalCallback = new HospitalDetailCallback(
            this);

    /**
     * Set by the first Back press; while it is true, the next Back press exits the app.
     */
    Boolean exitPending = false;
    /**
     * One Timer serves every Back press and runs ResetFlagTask after the two-second window.
     */
    Timer exitTimer = new Timer();
    Handler handler = new HomeHandler(this);

    /**
     * Single-hospital builds fetch the details at once with no progress dialog. Multi-hospital
     * builds go through checkHospital, which sets the hospital id first. patchManager is built
     * before the config request starts, because applyPatch uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTitleBar();
        initTabs();
        if (AppKeyProvider.isMultiHospital(this)) {
            checkHospital();
        } else {
            new HospitalDetailTask(HomeActivity.this, this, hospitalCallback)
                .setShowProgress(false).execute();
        }
        patchManager = new PatchManager(this);
        GetPatchConfigTask patchConfigTask = new GetPatchConfigTask(this,
                new PatchCheckCallback(HomeActivity.this));
        // The patch config is fetched without a progress dialog, and the result goes to
        // PatchCheckCallback.
        patchConfigTask.setShowProgress(false).execute();
    }

    private void initViews() {
        setContentView(R.layout.home_activity_old);
        radioGroup = (RadioGroup) findViewById(R.id.footbar);

        homeButton = (RadioButton) findViewById(R.id.btnHome);
        // Of these three footbar buttons, only Me stays visible.
        homeButton.setVisibility(View.GONE);
        adviceButton = (RadioButton) findViewById(R.id.btnAdvice);
        adviceButton.setVisibility(View.GONE);
        meButton = (RadioButton) findViewById(R.id.btnMe);
    }

    /**
     * Single-hospital builds get a fixed home title. Multi-hospital builds show the hospital name
     * stored through setHospitalName.
     */
    private void initTitleBar() {
        (!AppKeyProvider.isMultiHospital(this)
                ? ActionBarUtils.initHomeTitleBar(this,
                        getSupportActionBar(), null, "健康江苏", "", null)
                : ActionBarUtils.initHospitalTitleBar(this,
                        getSupportActionBar(), ((PalmHospitalApplication) mApplication).getHospitalName(), true))
                .setHomeButtonVisible(false);
    }

    /**
     * Each call commits a fresh HomeFragment. It can run more than once during onCreate, since
     * checkHospital and switchHospital also call it.
     */
    final void initTabs() {
        showFragment(HomeFragment.newInstance());
        homeButton.setOnClickListener(this);
        adviceButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
    }

    /**
     * On later launches, saveHospital resolves the stored code or falls back to the first
     * sub-hospital. The stub then gets the code read back from the application, so any fallback
     * code is the one it receives. This detail request shows a cancelable progress dialog.
     */
    private void checkHospital() {
        if (AppKeyProvider.isFirstLaunch(this)) {
            switchHospital();
        } else {
            saveHospital(((PalmHospitalApplication) mApplication).getHospitalCode());
            mStub.setHospitalId(((PalmHospitalApplication) mApplication).getHospitalCode());
            
            new HospitalDetailTask(HomeActivity.this, this, hospitalCallback)
                .setCancelable(true).setShowProgress(true).execute();
            
            initTabs();
        }
    }

    /**
     * On first launch the first sub-hospital becomes the default; an empty list makes get(0)
     * throw. Clearing the first-launch flag sends later starts through the saveHospital branch of
     * checkHospital.
     */
    private void switchHospital() {
        ArrayList<SubHospitalEntity> subHospitals = ((PalmHospitalApplication) mApplication).getSubHospitals();
        String defaultCode = subHospitals.get(0).getCode();
        String hospitalName = subHospitals.get(0).getName();

        saveHospital(defaultCode);
        initTabs();
        
        ((PalmHospitalApplication) mApplication).setHospitalCode(defaultCode);
        ((PalmHospitalApplication) mApplication).setHospitalName(hospitalName);
        
    	TextView actionbarTitle = (TextView) findViewById(R.id.actionbar_title_txt);
		// The title TextView is looked up by id and may be absent from the current action bar.
		if(actionbarTitle != null){
		    actionbarTitle.setText(hospitalName);
		}
		AppKeyProvider.setFirstLaunch(this, false);
		mStub.setHospitalId(defaultCode);
		
		new HospitalDetailTask(HomeActivity.this, this, hospitalCallback).execute();
    }

    /**
     * Searches the list in order by code. On a match only the name is stored and the code is left
     * as it is. For example, with codes [A, B], id B stores B's name, while id C stores A's code
     * and A's name.
     */
    private void saveHospital(String hospitalId) {
        ArrayList<SubHospitalEntity> subHospitals = ((PalmHospitalApplication) mApplication).getSubHospitals();

        for (SubHospitalEntity hospital : subHospitals) {
            if (hospital.getCode().equals(hospitalId)) {
            	((PalmHospitalApplication) mApplication).setHospitalName(hospital
                        .getName());
                return;
            }
        }
        
        ((PalmHospitalApplication) mApplication).setHospitalCode(subHospitals.get(0).getCode());
        ((PalmHospitalApplication) mApplication).setHospitalName(subHospitals.get(0).getName());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Home returns to tab 0 and replaces the fragment again.
        if (viewId == R.id.btnHome) {
            currentTab = 0;
            checkTab(currentTab);

            showFragment(HomeFragment.newInstance());

        } else if (viewId == R.id.btnAdvice) {
        	// Advice only re-checks the current tab and shows a tip.
        	checkTab(currentTab);
        	ToastUtils.showToast(HomeActivity.this, R.string.home_tip);
        } else if (viewId == R.id.btnMe) {
            currentTab = 0;
            checkTab(currentTab);

            // Logged-in users open the personal center; others are sent to login.
            if (mStub.isLoggedIn()) {
                openPersonalCenter();
            } else {
                openLogin();
            }
        } else if (viewId == R.id.actionbar_title_sub_image || viewId == R.id.actionbar_title_txt || viewId == R.id.actionbar_title_layout) {
            // Clicks on the title bar open the hospital picker only in multi-hospital builds.
            if(AppKeyProvider.isMultiHospital(this)){
                showHospitalPicker(((PalmHospitalApplication) mApplication).getHospitalCode());
            }
        }
    }

    /**
     * index is a child position in the footbar group; a child that is not a RadioButton would fail
     * the cast.
     */
    private void checkTab(int index) {
        RadioButton tab = (RadioButton) radioGroup.getChildAt(index);
        tab.setChecked(true);
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The transaction replaces whatever fragment is in the container. commit throws if it runs
        // after the activity's state has been saved.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void openLogin() {
        startActivity(LoginActivity.createIntent(this));
    }

    private void openPersonalCenter() {
        startActivity(new Intent(getBaseContext(),
                PersonalCenterActivity2.class));
    }

    /**
     * The dialog cannot be dismissed with Back or an outside tap, so the user must choose. The
     * adapter gets the current code, and the listener gets the same list so a tapped position maps
     * to the same sub-hospital.
     */
    private void showHospitalPicker(String defaultCode) {
        ArrayList<SubHospitalEntity> subHospitals = ((PalmHospitalApplication) mApplication).getSubHospitals();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.pls_select_hospital));
        builder.setCancelable(false);

        HospitalListAdapter adapter = new HospitalListAdapter(
                this, this, subHospitals, defaultCode);
        builder.setAdapter(adapter, new HospitalSelectListener(this,
                subHospitals));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onSearchRequested() {
        // Opens the search UI with an empty app-data bundle and returns true to mark the request
        // handled.
        startSearch(null, false, new Bundle(), false);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first Back press arms exitPending and shows a toast. A second press before
        // ResetFlagTask runs finishes each tracked activity that is not already finishing, then
        // this one. Back is always consumed; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (exitPending) {
                    for (Activity activity : PalmHospitalApplication.activities) {
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                    this.finish();
                } else {
                    exitPending = true;
                    Toast.makeText(this, getString(R.string.another_time_to_exit), Toast.LENGTH_SHORT).show();

                    // A Timer rejects a task that was already scheduled, so each window gets a new
                    // ResetFlagTask.
                    exitTimer.schedule(new ResetFlagTask(this), 2000L);
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Killing the process right after super.onDestroy also ends every other activity, thread
        // and timer in the app.
        Process.killProcess(Process.myPid());
    }

    /**
     * patchUrl is the patch download URL. If it is empty or the literal "null", only a toast is
     * shown.
     */
    public void loadPatch(String patchUrl) {
        if (!TextUtils.isEmpty(patchUrl) && !"null".equals(patchUrl)) {
            // Patch files are kept in an AndFix folder under the app's private files directory,
            // which is created on first use.
            File file = new File(getFilesDir(), "AndFix");
            if (!file.exists()) {
                file.mkdir();
            }
            patchFile = new File(file, patchName);

            // An existing file is applied only when its MD5 equals patchMd5. On a mismatch a toast
            // is shown and the file is deleted, so the next start downloads it again. If there is
            // no file, it is downloaded on a new thread.
            if (patchFile.exists()) {
                String md5 = Md5Utils.computeMd5(patchFile);
                if (!TextUtils.isEmpty(patchMd5)
                        && !"null".equals(patchMd5)
                        && patchMd5.equals(md5)) {
                    applyPatch();
                } else {
                    ToastUtils.showToast(HomeActivity.this, "文件被篡改过,已删除并将重新下载");
                    patchFile.delete();
                }
            } else {
                downloadThread = new FileDownloadThread(HomeActivity.this,
                        patchUrl);
                downloadThread.start();
            }
        } else {
            Toast.makeText(getApplicationContext(), "patchUrl为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the file's absolute path to PatchManager. An IOException is only printed, so the app
     * keeps running unpatched.
     */
    final void applyPatch() {
        String pathName = patchFile.getAbsolutePath();
        try {
            patchManager.addPatch(pathName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
