package cn.org.bjca.wsecx.core.impl;

enum EleStamp {
    //电子印章顺序
    SIGNDATA,//签名值
    PUBLICKEY,//公钥
    CERT,//证书
    CURRENTTIME,//当前时间
    ALIAS,//别名
    PICTURE,//印章原文
    END//末尾
}
