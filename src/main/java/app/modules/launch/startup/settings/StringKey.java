/*
 * Wraps a string as a setting value. The constructor rejects null, so the wrapped value is always
 * non-null, including the empty string.
 */
package app.modules.launch.startup.settings;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

public final class StringKey implements KeyValue<String> {
   public final String value;

   public StringKey(String value) {
      Intrinsics.checkNotNullParameter(value, StringDecoder.decode(new byte[]{}, new byte[]{}));
      this.value = value;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof StringKey)) {
         return false;
      }
      StringKey other = (StringKey) o;
      // Compares null-safely, although the constructor already guarantees that both values are
      // non-null.
      if (!Intrinsics.areEqual(value, other.value)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Delegates to String.hashCode, which agrees with the equals check above.
      return value.hashCode();
   }

   public String getValue() {
      return value;
   }

   @Override
   public String toString() {
      // Appends the text and a closing parenthesis to a decoded prefix.
      return StringDecoder.decode(new byte[]{}, new byte[]{}) + value + ")";
   }
}
