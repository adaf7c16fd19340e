/*
 * Doctor-side user bound to a DoctorUrl endpoint set. Certificate download and revocation pass
 * straight to the User methods, and getSignEntity attaches the stamp value read by StampManager to
 * the entity before it goes back to the app.
 */
package cn.org.bjca.sdk.core.user;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.sdk.core.entity.SignEntity;
import cn.org.bjca.sdk.core.kit.OperateListener;
import cn.org.bjca.sdk.core.manage.StampManager;
import cn.org.bjca.sdk.core.values.DoctorUrl;

/**
 * 医生期使用的 业务实现
 */
public class Doctor extends User
{
    public Doctor()
    {
        super(new DoctorUrl());
    }

    /**
     * 对用户进行下载证书
     */
    @Override
    public void downCert(Context context, Handler handler)
    {
        super.downCert(context, handler);
    }

    /**
     * 对用户进行证书注销
     */
    @Override
    public void revokeCert(Context context, String customerID, OperateListener listener)
    {
        super.revokeCert(context, customerID, listener);
    }

    /**
     * 回推给app的签名实体，附带签章图片
     *
     * @param context
     * @param signSrc 待签名实体，可为空
     * @return 传入的实体
     */
    @Override
    public SignEntity getSignEntity(Context context, SignEntity signSrc)
    {
        // A null entity comes back as null; otherwise the caller's own object is changed in place
        // and returned, so the stamp appears on the caller's reference.
        if (signSrc!=null) {
            signSrc.setStamp(StampManager.getStampValue(context));
        }
        return signSrc;
    }
}
