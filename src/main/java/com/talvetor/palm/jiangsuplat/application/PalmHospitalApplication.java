/*
 * Application class that starts third-party SDKs and hot patching at launch and acts as a
 * process-wide cache. Hospital code and name load lazily from AppKeyProvider and are written
 * through on set. Hospital detail, personal info and the sub-hospital list are lazily deserialized
 * from private files; a failed read swaps in an empty object, which a saver thread then writes
 * back. The saver runnables read the package-private fields directly.
 */
package com.talvetor.palm.jiangsuplat.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.nfc.NfcAdapter;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.alipay.euler.andfix.patch.PatchManager;
import com.antfortune.freeline.FreelineCore;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.guahao.Security.Security;
import com.talvetor.server.config.AppUtils;
import com.talvetor.server.entity.HospitalDetailEntity;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.SubHospitalEntity;
import com.sensetime.service.STService;
import com.unionpay.healthplugin.UPHealthPlugin;

import java.io.ObjectInputStream;
import java.util.ArrayList;

public class PalmHospitalApplication extends MultiDexApplication {
    public static NfcAdapter nfcAdapter;
    public static UPHealthPlugin healthPlugin;

    private String hospitalCode;
    private String hospitalName;
    /**
     * Null until onCreate reaches the assignment below, so getInstance returns null before then.
     */
    private static PalmHospitalApplication instance = null;
    public static String channelId;
    private int mode = 2;

    public static ArrayList<Activity> activities = new ArrayList<Activity>();

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * PersonalDetail and HospitalDetail。
     * Is the cache...
     */
    HospitalDetailEntity hospitalDetail;
    PersonalInfo personalInfo;
    ArrayList<SubHospitalEntity> subHospitals;

    private PatchManager patchManager;

    @TargetApi(10)
    @Override
    public void onCreate() {
        super.onCreate();

        FreelineCore.init(this);
        MultiDex.install(this);
        patchManager = new PatchManager(this);

        healthPlugin = UPHealthPlugin.getInstance(this);
        nfcAdapter = null;
        // getDefaultAdapter returns null on devices without NFC, so users of this static must
        // check for null.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        STService service = STService.getInstance(this);
        service.activateInBackground("", "");

        // A failed version lookup or init is only printed; loadPatch still runs afterwards.
        try {
            patchManager.init(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        patchManager.loadPatch();

        // Set before initSecurity, so getInstance already returns this object during security
        // setup.
        instance = this;
        // Security setup failures are printed and do not stop startup.
        try {
            initSecurity();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static PalmHospitalApplication getInstance() {
        return instance;
    }

    private void initSecurity() {
        Security.init(this, AppUtils.getApiKey(this));
    }

    /**
     * Returns the cached code, loading it from AppKeyProvider on first use; if the load yields
     * null, the next call loads again, and getHospitalName follows the same rule.
     */
    public String getHospitalCode() {
        if (hospitalCode != null) {
            return hospitalCode;
        }
        hospitalCode = AppKeyProvider.loadHospitalCode(this);
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
        AppKeyProvider.saveHospitalCode(this, hospitalCode);
    }

    public String getHospitalName() {
        if (hospitalName != null) {
            return hospitalName;
        }
        hospitalName = AppKeyProvider.loadHospitalName(this);
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
        AppKeyProvider.saveHospitalName(this, hospitalName);
    }

    /**
     * Deserializes hospitalInfo only while the cache is null; any failure, such as the file not
     * existing yet, swaps in an empty entity and starts a background save, so later launches read
     * that empty entity.
     */
    public HospitalDetailEntity getHospitalDetail() {
        try {
            if (hospitalDetail == null) {
                hospitalDetail = (HospitalDetailEntity) new ObjectInputStream(
                        openFileInput("hospitalInfo")).readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hospitalDetail = new HospitalDetailEntity();
            saveHospitalDetail();
        }
        return hospitalDetail;
    }

    /**
     * The save thread reads the field when it runs, so a second set before then changes what gets
     * written.
     */
    public void setHospitalDetail(HospitalDetailEntity hospitalDetail) {
        this.hospitalDetail = hospitalDetail;
        saveHospitalDetail();
    }

    /**
     * Same lazy load and empty-object fallback as getHospitalDetail, using the personalInfo file.
     */
    public PersonalInfo getPersonalInfo() {
        try {
            if (personalInfo == null) {
                personalInfo = (PersonalInfo) new ObjectInputStream(
                        openFileInput("personalInfo")).readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            personalInfo = new PersonalInfo();
            savePersonalInfo();
        }
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
        savePersonalInfo();
    }

    /**
     * True when there is no personal info or its city2 is null or empty, so city2 "" gives true;
     * getPersonalInfo returns null only if the file deserializes to null, and the check
     * short-circuits before dereferencing.
     */
    public boolean needsPersonalInfo() {
        if (getPersonalInfo() == null ||
                personalInfo.getCity2() == null ||
                "".equals(personalInfo.getCity2())) {
            return true;
        }
        return false;
    }

    /**
     * Same lazy load and fallback as the other getters; the cast checks only that the object is an
     * ArrayList, not its element types.
     */
    public ArrayList<SubHospitalEntity> getSubHospitals() {
        try {
            if (subHospitals == null) {
                subHospitals = (ArrayList<SubHospitalEntity>) new ObjectInputStream(
                        openFileInput("subHospitalList")).readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            subHospitals = new ArrayList<SubHospitalEntity>();
            saveSubHospitals();
        }
        return subHospitals;
    }

    /**
     * Each save starts a new thread and returns at once, so write errors never reach the caller.
     */
    private void saveSubHospitals() {
        new Thread(new SubHospitalSaver(this)).start();
    }

    private void savePersonalInfo() {
        new Thread(new PersonalInfoSaver(this)).start();
    }

    private void saveHospitalDetail() {
        new Thread(new HospitalDetailSaver(this)).start();
    }
}
