/*
 * Obtains a signature string from a vendor service by binding to it, waiting for the connection,
 * then calling it with this app's package name and a hex digest of its first signing certificate.
 * The class is a singleton reached through InstanceHolder. When no service is held, query binds
 * and blocks its caller for up to three seconds until onServiceConnected stores the binder and
 * notifies lock. It then delegates to queryRemote, which fills and caches packageName and
 * signatureHash on first use.
 */
package deviceid.sdk.provider.vendor.signature;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tll.rtle.rtle.support.StringDecoder;

public class SignatureIdClient {

  public ISignatureService service = null;

  public String packageName = null;
  public String signatureHash = null;
  /**
   * Monitor used only to hand the new connection from onServiceConnected to the thread waiting in
   * query.
   */
  public final Object lock = new Object();
  public ServiceConnection connection = new ServiceConnection() {

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      SignatureIdClient.this.service = ISignatureService.Stub.asInterface(iBinder);
      synchronized (SignatureIdClient.this.lock) {
        SignatureIdClient.this.lock.notify();
      }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
      // Clearing the service makes the next query bind again.
      SignatureIdClient.this.service = null;
    }
  };

  public static class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, through the JVM's class initialization.
     */
    public static final SignatureIdClient instance = new SignatureIdClient();
  }

  private SignatureIdClient() {
  }

  /**
   * Returns true only when the package named by the decoded string exists with a version code of
   * at least 1; a missing package yields false.
   */
  public boolean isPackageInstalled(Context context) {
    try {
      PackageManager pm = context.getPackageManager();
      String cn = StringDecoder.decode(new byte[] { }, new byte[] { });
      PackageInfo pi = pm.getPackageInfo(cn, 0);
      // getLongVersionCode exists only from API 28, so older releases read versionCode.
      if (Build.VERSION.SDK_INT >= 28) {
        return pi != null && pi.getLongVersionCode() >= 1;
      } else {
        return pi != null && pi.versionCode >= 1;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  public final String queryRemote(Context context, String random) throws RemoteException {
    if (TextUtils.isEmpty(packageName)) {
      packageName = context.getPackageName();
    }

    if (TextUtils.isEmpty(signatureHash)) {
      Signature[] signatures = null;
      try {
        signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      // Only the first signature is hashed; with none, signatureHash stays empty and is computed
      // again on the next call.
      if (signatures != null && signatures.length > 0) {
        Signature signature = signatures[0];
        String m = StringDecoder.decode(new byte[] { }, new byte[] { });
        byte[] cert = signature.toByteArray();
        StringBuilder hexString = null;
        try {
          MessageDigest md = MessageDigest.getInstance(m);
          if (md != null) {
            byte[] digestCert = md.digest(cert);
            hexString = new StringBuilder();
            for (byte b : digestCert) {
              // OR-ing 0x100 forces three hex digits, so substring keeps two zero-padded ones:
              // byte 0x0A gives 0x10A, "10a", "0a"; byte -1 gives 0x1FF, "1ff", "ff".
              String str = Integer.toHexString(b & 0xFF | 0x100).substring(1, 3);
              hexString.append(str);
            }
          }
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
        }
        // If the digest algorithm is unavailable, the hash stays null and is sent to the service
        // as null.
        signatureHash = hexString == null ? null : hexString.toString();
      }
    }
    String signature = ((ISignatureService.Stub.Proxy) service).getSignature(packageName, signatureHash, random);
    // A null or empty reply is normalised to "".
    return TextUtils.isEmpty(signature) ? "" : signature;
  }

  public synchronized String query(Context context, String random) {
    // Blocking the main thread on the bind wait is refused with an IllegalStateException.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException(StringDecoder.decode(new byte[] { }, new byte[] { }));
    }

    if (service == null) {
      Intent intent = new Intent();
      ComponentName componentName = new ComponentName(StringDecoder.decode(new byte[] { }, new byte[] { }), StringDecoder.decode(new byte[] { }, new byte[] { }));
      intent.setComponent(componentName);
      intent.setAction(StringDecoder.decode(new byte[] { }, new byte[] { }));
      if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        synchronized (lock) {
          try {
            // Waits at most 3000 ms while holding lock's monitor, which wait requires;
            // onServiceConnected wakes it with notify.
            lock.wait(3000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
      // A failed bind or a timeout leaves service null, so the caller gets "".
      if (service == null) {
        return "";
      }
      try {
        return queryRemote(context, random);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    } else {
      try {
        return queryRemote(context, random);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    // Reached when queryRemote throws RemoteException; the error is printed and "" returned.
    return "";
  }
}
