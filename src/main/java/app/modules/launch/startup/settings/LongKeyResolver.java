/*
 * Turns text into a LongKey when it parses as a long, and otherwise returns an absent Optional.
 */
package app.modules.launch.startup.settings;

import com.google.common.base.Optional;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LongKeyResolver implements Resolver<String, LongKey> {
   public static final LongKeyResolver INSTANCE = new LongKeyResolver();

   @Override
   public Optional<LongKey> resolve(String text) {
      Intrinsics.checkNotNullParameter(text, StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Yields null for input that is not a long, so "12" becomes LongKey(12).
      // "9223372036854775808", one past Long.MAX_VALUE, ends up absent.
      Long parsed = StringsKt.toLongOrNull(text);
      Optional optional = Optional.fromNullable(parsed == null ? null : KeyFactory.fromLong(parsed.longValue()));
      Intrinsics.checkNotNullExpressionValue(optional, StringDecoder.decode(new byte[]{}, new byte[]{}));
      return optional;
   }
}
