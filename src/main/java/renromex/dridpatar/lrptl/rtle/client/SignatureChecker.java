/*
 * Verifies an app's signing identity: checkPackage fetches a package's signatures from the
 * PackageManager and passes them to checkSignatures, which compares each one's lowercase text form
 * with a fixed expected value. Both return true at once when verify is false, and log through the
 * shared tag. intentExtraMatches separately compares an Intent's string extra with a given value.
 */
package renromex.dridpatar.lrptl.rtle.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import app.guard.core.common.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class SignatureChecker {
	public static final String tag = StringDecoder.decode(new byte[] {}, new byte[] {});
	public static final String expectedSignature = StringDecoder
			.decode(new byte[] {}, new byte[] {});

	/**
	 * Returns true when verification is disabled or one of the given
	 * signatures matches the expected one.
	 */
	public static boolean checkSignatures(Context context,
			Signature[] signatures, boolean verify) {
		if (verify) {
			int i = signatures.length;
			int j = 0;
			// The loop returns at the first match, and an empty array falls through to false.
			while (j < i) {
				// Lowercasing makes the comparison ignore hex case, so expectedSignature only
				// matches if it is lowercase too.
				String str = signatures[j].toCharsString()
						.toLowerCase();
				Logger.instance.log(tag,
						new StringBuilder(StringDecoder.decode(new byte[] {},
								new byte[] {})).append(str).toString());
				if (!str.equals(expectedSignature)) {
					j++;
				} else {
					Logger.instance.log(tag, StringDecoder.decode(
							new byte[] {}, new byte[] {}));
					return true;
				}
			}
			return false;
		}
		Logger.instance.log(tag,
				StringDecoder.decode(new byte[] {}, new byte[] {}));
		return true;
	}

	public static boolean checkPackage(Context context,
			String packageName, boolean verify) {
		if (!verify) {
			Logger.instance.log(tag,
					StringDecoder.decode(new byte[] {}, new byte[] {}));
			return true;
		}
		PackageInfo packageInfo;
		try {
			// 64 == PackageManager.GET_SIGNATURES
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 64);
		} catch (Exception e) {
			// Any lookup failure, such as an uninstalled package, counts as not verified.
			return false;
		}
		return checkSignatures(context, packageInfo.signatures, verify);
	}

	public static boolean intentExtraMatches(Intent intent,
			String expected) {
		if (intent == null)
			return false;
		String name = intent.getStringExtra(StringDecoder.decode(new byte[] {},
				new byte[] {}));
		// A missing extra yields false rather than an exception.
		return (name != null) && (name.equals(expected));
	}
}
