/*
 * A named setting whose raw string comes from a subclass's lookup and is typed by a Resolver.
 * getValue looks up the name, resolves the raw text and falls back to defaultValue when either
 * step yields nothing, so it never returns null. toString reports the name, the current raw value
 * and the default.
 */
package app.modules.launch.startup.settings;

import com.google.common.base.MoreObjects;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

public abstract class SettingKey<ValueType extends KeyValue<?>> {
   public final String name;
   public final ValueType defaultValue;
   /**
    * Converts the raw string into ValueType; the IntKey, LongKey and StringKey resolvers fit here.
    */
   public final Resolver<String, ValueType> resolver;

   public SettingKey(String name, ValueType defaultValue, Resolver<String, ValueType> resolver) {
      Intrinsics.checkNotNullParameter(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
      Intrinsics.checkNotNullParameter(defaultValue, StringDecoder.decode(new byte[]{}, new byte[]{}));
      Intrinsics.checkNotNullParameter(resolver, StringDecoder.decode(new byte[]{}, new byte[]{}));
      this.name = name;
      this.defaultValue = defaultValue;
      this.resolver = resolver;
   }

   // Falls back to the default when no raw value is set or it cannot be resolved.
   public final ValueType getValue() {
      // Calls lookup on every read with no caching, so changes in the underlying store show up
      // immediately.
      String raw = lookup(name);
      KeyValue value;
      if (raw == null) {
         value = this.defaultValue;
      } else {
         // With IntKeyResolver, raw "7" gives IntKey(7), while raw "abc" resolves to absent and
         // `or` returns defaultValue.
         Object resolved = resolver.resolve(raw).or(this.defaultValue);
         Intrinsics.checkNotNullExpressionValue(resolved, StringDecoder.decode(new byte[]{}, new byte[]{}));
         value = (KeyValue) resolved;
      }
      // The unchecked cast is sound because both branches produce either defaultValue or the
      // resolver's output, each typed ValueType.
      return (ValueType) value;
   }

   // Returns the raw value stored under the given name, or null when unset.
   public abstract String lookup(String name);

   @Override
   public String toString() {
      MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
      String value = this.name;
      helper.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
      // Calls lookup again, so toString sees the same store that getValue reads.
      String value1 = lookup(this.name);
      helper.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1);
      ValueType defaultValue = this.defaultValue;
      helper.add(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
      String result = helper.toString();
      Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
      return result;
   }
}
