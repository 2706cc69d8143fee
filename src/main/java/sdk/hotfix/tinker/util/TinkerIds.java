/*
 * Reads the Tinker ID from the app manifest through the SDK context and returns it with a fixed
 * prefix removed, or an empty string when the lookup gives null.
 */
package sdk.hotfix.tinker.util;

import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import raldeLia.renromex.rtle.SdkApi;
import tll.rtle.rtle.support.StringDecoder;

public class TinkerIds
{
  public static String getTinkerId()
  {
    return stripPrefix(ShareTinkerInternals.getManifestTinkerID(SdkApi.getContext()));
  }

  // drops a 10 character prefix from the manifest tinker id
  public static String stripPrefix(String tinkerId)
  {
    if (tinkerId == null)
      return "";
    // Both conditions must hold, so an id of exactly 10 characters is returned whole instead of
    // becoming empty.
    if ((tinkerId.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) && (tinkerId.length() > 10))
      return tinkerId.substring(10);
    return tinkerId;
  }
}
