/*
 * Converts a CertKey to a flat byte record and back, and can also build one from separate values.
 * getByteCert writes one byte for the certificate type and one for the key use. It then writes the
 * public key, private key and certificate, each as a four-byte big-endian length followed by that
 * many bytes. getCert(byte[]) reads the same layout in the same order, so the two methods must
 * change together. A null or empty field is written as length 0 and is decoded as null.
 */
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
      byte[] retByte = null;
      // Only key use 1 or 2 is encoded; any other value returns null and nothing is written.
      if (certKey.getKeyUse() != 1 && certKey.getKeyUse() != 2) {
        retByte = null;
      } else {
        // DataOutputStream.write(int) emits only the low eight bits, so type and use take one byte
        // each. Example: a 3-byte public key with no private key and no certificate gives
        // 1+1+4+3+4+4 = 17 bytes.
        dos.write(certKey.getCertType());
        dos.write(certKey.getKeyUse());
        int fieldLen;
        if (certKey.getPubKey() != null) {
          fieldLen = certKey.getPubKey().length;
          dos.writeInt(fieldLen);
          dos.write(certKey.getPubKey(), 0, fieldLen);
        } else {
          dos.writeInt(0);
        }

        if (certKey.getPriKey() != null) {
          fieldLen = certKey.getPriKey().length;
          dos.writeInt(fieldLen);
          dos.write(certKey.getPriKey(), 0, fieldLen);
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

    public static CertKey getCert(byte[] encoded) {
      CertKey certKey = null;

      try {
        CertKey result;
        if (encoded == null) {
          result = null;
        } else {
          certKey = new CertKey();
          ByteArrayInputStream bais = new ByteArrayInputStream(encoded);
          DataInputStream dis = new DataInputStream(bais);
          // read() returns -1 at end of data, so an empty array yields a CertKey with type and use
          // set to -1 and no fields.
          certKey.setCertType(dis.read());
          certKey.setKeyUse(dis.read());
          int fieldLen;
          // A length is read only while bytes remain, so a record that ends after an earlier field
          // still decodes, with the later fields left null. A length of zero also leaves its field
          // null.
          if (dis.available() > 0) {
            fieldLen = dis.readInt();
            if (fieldLen > 0) {
              byte[] pubKey = new byte[fieldLen];
              dis.read(pubKey);
              certKey.setPubKey(pubKey);
            }
          }

          if (dis.available() > 0) {
            fieldLen = dis.readInt();
            if (fieldLen > 0) {
              byte[] priKey = new byte[fieldLen];
              dis.read(priKey);
              certKey.setPriKey(priKey);
            }
          }

          if (dis.available() > 0) {
            fieldLen = dis.readInt();
            if (fieldLen > 0) {
              byte[] signCert = new byte[fieldLen];
              dis.read(signCert);
              certKey.setCert(signCert);
            }
          }

          dis.close();
          bais.close();
          result = certKey;
        }

        return result;
      } catch (Throwable e) {
        // Checked exceptions pass out unchanged even though the method declares none, such as the
        // EOFException that readInt throws on a truncated length.
        throw rethrow(e);
      }
    }

    /**
     * Unlike getByteCert, this factory does not check keyUse.
     */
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
