/*
 * Static constructors for the three key value types, used by the resolvers.
 */
package app.modules.launch.startup.settings;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

public final class KeyFactory {
   public static final LongKey fromLong(long value) {
      return new LongKey(value);
   }

   public static final StringKey fromString(String value) {
      // Fails fast on null before a StringKey is built.
      Intrinsics.checkNotNullParameter(value, StringDecoder.decode(new byte[]{}, new byte[]{}));
      return new StringKey(value);
   }

   public static final IntKey fromInt(int value) {
      return new IntKey(value);
   }
}
