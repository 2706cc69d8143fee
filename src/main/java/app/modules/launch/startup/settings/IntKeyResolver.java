/*
 * Turns text into an IntKey when it parses as an int, and otherwise returns an absent Optional.
 */
package app.modules.launch.startup.settings;

import com.google.common.base.Optional;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IntKeyResolver implements Resolver<String, IntKey> {
   public static final IntKeyResolver INSTANCE = new IntKeyResolver();

   @Override
   public Optional<IntKey> resolve(String text) {
      Intrinsics.checkNotNullParameter(text, StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Yields null for input that is not an int, so "42" becomes IntKey(42). "abc", " 42" and
      // "3000000000" (beyond the int range) all end up absent.
      Integer parsed = StringsKt.toIntOrNull(text);
      Optional optional = Optional.fromNullable(parsed == null ? null : KeyFactory.fromInt(parsed.intValue()));
      Intrinsics.checkNotNullExpressionValue(optional, StringDecoder.decode(new byte[]{}, new byte[]{}));
      return optional;
   }
}
