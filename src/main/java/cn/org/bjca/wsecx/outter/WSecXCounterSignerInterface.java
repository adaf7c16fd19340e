package cn.org.bjca.wsecx.outter;

import android.content.pm.PackageInfo;
import cn.org.bjca.wsecx.core.impl.Copyright;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

/**
 * Counter-signature and copyright signature checks of an installed APK.
 */
public interface WSecXCounterSignerInterface {

    boolean hasCounterSignature(PackageInfo info);

    boolean verifySignature(PackageInfo info);

    void setConfig(ContainerConfig config);

    ContainerConfig getConfig();

    Copyright hasCopyrightSignature(PackageInfo packageInfo);

    Copyright hasCopyrightSignature(String apkPath);

    boolean verifyCopyrightSignature(PackageInfo info);
}
