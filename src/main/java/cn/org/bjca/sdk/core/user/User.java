/*
 * Base class for user roles: it holds the endpoint set (TmsUrl) that each subclass picks in its
 * constructor and reaches through mUrl. Signing calls go to ServiceManager, which reports back to
 * the caller's Handler. Here download and revoke do nothing and getSignEntity returns its
 * argument, so subclasses override whichever they need.
 */
package cn.org.bjca.sdk.core.user;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.sdk.core.entity.SignEntity;
import cn.org.bjca.sdk.core.kit.OperateListener;
import cn.org.bjca.sdk.core.manage.ServiceManager;
import cn.org.bjca.sdk.core.values.TmsUrl;

/**
 * 用户业务基类
 */
public class User
{
    /**
     * 后台业务接口地址
     */
    protected TmsUrl mUrl;

    public User(TmsUrl url)
    {
        mUrl = url;
    }

    /**
     * 对用户进行下载证书
     */
    public void downCert(Context context, Handler handler)
    {

    }

    /**
     * 对用户进行证书注销
     */
    public void revokeCert(Context context, String customerID, OperateListener listener)
    {

    }

    /**
     * 对数据进行签名
     */
    public void signData(Context context, String clientId, String recipe, Handler handler)
    {
        // Client ID and recipe go unchanged to ServiceManager.getRecipe, and the handler receives
        // the outcome.
        ServiceManager.getRecipe(context, clientId, recipe, handler);
    }

    /**
     * P7 signing of signData under signId, forwarded to ServiceManager with the handler receiving
     * the result.
     */
    public void signP7(Context context, String signId, String signData, Handler handler)
    {
        ServiceManager.signP7(context, signId, signData, handler);
    }

    /**
     * 回推给app的签名实体
     *
     * @param context
     * @param signSrc 待签名实体
     * @return 传入的实体
     */
    public SignEntity getSignEntity(Context context, SignEntity signSrc)
    {
        return signSrc;
    }

}
