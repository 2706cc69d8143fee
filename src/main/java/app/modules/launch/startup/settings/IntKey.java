/*
 * Wraps an int as a setting value with value-based equality, so two IntKeys holding the same
 * number compare equal.
 */
package app.modules.launch.startup.settings;

import tll.rtle.rtle.support.StringDecoder;

public final class IntKey implements KeyValue<Integer> {
   public final int value;

   public IntKey(int value) {
      this.value = value;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof IntKey)) {
         return false;
      }
      IntKey other = (IntKey) o;
      return value == other.value;
   }

   @Override
   public int hashCode() {
      // Uses the int itself as the hash (7 hashes to 7), which stays consistent with equals.
      return value;
   }

   public Integer getValue() {
      return value;
   }

   @Override
   public String toString() {
      // Appends the number and a closing parenthesis to a decoded prefix.
      return StringDecoder.decode(new byte[]{}, new byte[]{}) + value + ")";
   }
}
