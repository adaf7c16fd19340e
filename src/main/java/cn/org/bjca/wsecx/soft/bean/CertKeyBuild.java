package cn.org.bjca.wsecx.soft.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CertKeyBuild {
    public CertKeyBuild() {
    }

    public static byte[] getByteCert(CertKey certKey) throws IOException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      byte[] retByte = (byte[])null;
      if (certKey.getKeyUse() != 1 && certKey.getKeyUse() != 2) {
        retByte = (byte[])null;
      } else {
        dos.write(certKey.getCertType());
        dos.write(certKey.getKeyUse());
        int pubKeyLen;
        if (certKey.getPubKey() != null) {
          pubKeyLen = certKey.getPubKey().length;
          dos.writeInt(pubKeyLen);
          dos.write(certKey.getPubKey(), 0, pubKeyLen);
        } else {
          dos.writeInt(0);
        }

        if (certKey.getPriKey() != null) {
          pubKeyLen = certKey.getPriKey().length;
          dos.writeInt(pubKeyLen);
          dos.write(certKey.getPriKey(), 0, pubKeyLen);
        } else {
          dos.writeInt(0);
        }

        if (certKey.getCert() != null) {
          dos.writeInt(certKey.getCert().length);
          dos.write(certKey.getCert(), 0, certKey.getCert().length);
        } else {
          dos.writeInt(0);
        }

        dos.flush();
        baos.flush();
        retByte = baos.toByteArray();
        dos.close();
        baos.close();
      }

      return retByte;
    }

    public static CertKey getCert(byte[] certBuilds) {
      CertKey certKey = null;

      try {
        Object result;
        if (certBuilds == null) {
          result = null;
        } else {
          certKey = new CertKey();
          ByteArrayInputStream bais = new ByteArrayInputStream(certBuilds);
          DataInputStream dis = new DataInputStream(bais);
          certKey.setCertType(dis.read());
          certKey.setKeyUse(dis.read());
          int pubKeyLen;
          if (dis.available() > 0) {
            pubKeyLen = dis.readInt();
            if (pubKeyLen > 0) {
              byte[] pubKey = new byte[pubKeyLen];
              dis.read(pubKey);
              certKey.setPubKey(pubKey);
            }
          }

          if (dis.available() > 0) {
            pubKeyLen = dis.readInt();
            if (pubKeyLen > 0) {
              byte[] priKey = new byte[pubKeyLen];
              dis.read(priKey);
              certKey.setPriKey(priKey);
            }
          }

          if (dis.available() > 0) {
            pubKeyLen = dis.readInt();
            if (pubKeyLen > 0) {
              byte[] signCert = new byte[pubKeyLen];
              dis.read(signCert);
              certKey.setCert(signCert);
            }
          }

          dis.close();
          bais.close();
          result = certKey;
        }

        return (CertKey)result;
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }

    public static CertKey getCert(int certType, int keyUse, byte[] privKey, byte[] pubKey, byte[] cert) {
      CertKey certKey = new CertKey();
      certKey.setCertType(certType);
      certKey.setKeyUse(keyUse);
      certKey.setPriKey(privKey);
      certKey.setPubKey(pubKey);
      certKey.setCert(cert);
      return certKey;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
