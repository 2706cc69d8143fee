/*
 * Looks up Android resource ids by name in the app's own package through Resources.getIdentifier.
 * The three typed getters share one lookup and throw Resources.NotFoundException carrying the
 * requested name when the id comes back 0, which getIdentifier returns when nothing matches.
 */
package renromex.dR.rtle.rtle.report;

import android.content.Context;
import android.content.res.Resources;

import tll.rtle.rtle.support.StringDecoder;

public class ResourceHelper {
  public static int getResId(Context context, String name) {
    int id = getResourceId(context, name, StringDecoder.decode(new byte[] {}, 
        new byte[] {}));
    if (id == 0) {
      throw new Resources.NotFoundException(name);
    }
    return id;
  }

  public static int getDrawableId(Context context, String name) {
    int id = getResourceId(context, name, StringDecoder.decode(new byte[] {}, new byte[] {}));
    if (id == 0) {
      throw new Resources.NotFoundException(name);
    }
    return id;
  }

  public static int getStringId(Context context, String name) {
    int id = getResourceId(context, name, StringDecoder.decode(new byte[] {}, 
        new byte[] {}));
    if (id == 0) {
      throw new Resources.NotFoundException(name);
    }
    return id;
  }

  /**
   * Returns 0 rather than throwing when the name is absent; the getters above turn that 0 into an
   * exception.
   */
  public static int getResourceId(Context context, String name, String type) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }
}
