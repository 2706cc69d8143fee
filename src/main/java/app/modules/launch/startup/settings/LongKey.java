/*
 * Wraps a long as a setting value with value-based equality and hashing.
 */
package app.modules.launch.startup.settings;

import tll.rtle.rtle.support.StringDecoder;

public final class LongKey implements KeyValue<Long> {
   public final long value;

   public LongKey(long value) {
      this.value = value;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof LongKey)) {
         return false;
      }
      LongKey other = (LongKey) o;
      return value == other.value;
   }

   @Override
   public int hashCode() {
      // Folds the high and low 32 bits together, so 5 hashes to 5, and equal values always hash
      // equally.
      return Long.hashCode(value);
   }

   public Long getValue() {
      return value;
   }

   @Override
   public String toString() {
      // Appends the number and a closing parenthesis to a decoded prefix.
      return StringDecoder.decode(new byte[]{}, new byte[]{}) + value + ")";
   }
}
