/*
 * Wraps any text as a StringKey, so resolution through this class never comes back absent.
 */
package app.modules.launch.startup.settings;

import com.google.common.base.Optional;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

public final class StringKeyResolver implements Resolver<String, StringKey> {
   public static final StringKeyResolver INSTANCE = new StringKeyResolver();

   @Override
   public Optional<StringKey> resolve(String text) {
      Intrinsics.checkNotNullParameter(text, StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Uses Optional.of because every non-null string is valid. A SettingKey using this resolver
      // falls back to its default only when lookup returns null.
      Optional optional = Optional.of(KeyFactory.fromString(text));
      Intrinsics.checkNotNullExpressionValue(optional, StringDecoder.decode(new byte[]{}, new byte[]{}));
      return optional;
   }
}
