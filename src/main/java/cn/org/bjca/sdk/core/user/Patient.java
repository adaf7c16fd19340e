/*
 * Patient-side user bound to a PatientUrl endpoint set. Revocation runs in two stages:
 * CertManager.revoke sends the customer ID to the revoke endpoint from mUrl, and the local
 * certificate store is cleared only when that call reports success. The caller's listener then
 * gets one success or failure. Download and signing pass through to User.
 */
package cn.org.bjca.sdk.core.user;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.sdk.core.kit.OperateListener;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.values.PatientUrl;

/**
 * 证书注销流程
 * <p>
 * 1.将唯一标识，上传到服务器，进行注销
 * 2.根据服务器注销返回，执行本地证书容器的注销
 */
public class Patient extends User
{
    public Patient()
    {

        super(new PatientUrl());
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
    public void revokeCert(final Context context, final String customerID, final OperateListener listener)
    {
        // The listener is called in both branches without a null check, so callers must pass one.
        CertManager.revoke(context, this.mUrl.revokeCert(), customerID, new OperateListener()
        {
            @Override
            public void success(String message)
            {
                // A server success followed by a failed local clear is still reported as a
                // failure, so failure does not mean the server kept the certificate.
                if (CertManager.clearLocalCert(context))
                {
                    listener.success("注销用户成功！");
                } else
                {
                    listener.failure("本地 注销用户失败！");
                }
            }

            @Override
            public void failure(String errorReason)
            {
                // The server's reason only goes to the log; the caller always receives the same
                // fixed message.
                Logs.e("revokeCert()", errorReason);
                listener.failure("服务端 注销用户失败");
            }
        });
    }

    /**
     * 对数据进行签名
     */
    @Override
    public void signData(Context context, String clientId, String recipe, Handler handler)
    {
        super.signData(context, clientId, recipe, handler);
    }
}
