/*
 * Immutable wrapper around a UUID, compared by UUID value, with a compacted string form.
 */
package cn.jiguang.identity2;

import java.util.UUID;

import tll.rtle.rtle.support.StringDecoder;

public final class CompactUuid {
   public static final CompactUuid NIL = new CompactUuid(new UUID(0L, 0L));
   public final UUID value;

   public CompactUuid() {
      // Passing null makes the other constructor generate a random UUID.
      this((UUID)null);
   }

   public CompactUuid(UUID uuid) {
      if(uuid == null) {
         uuid = UUID.randomUUID();
      }

      this.value = uuid;
   }

   @Override
   public boolean equals(Object other) {
      // Requires the exact same class, then equal UUIDs.
      if(this != other) {
         if(other != null && CompactUuid.class == other.getClass()) {
            CompactUuid that = (CompactUuid)other;
            if(this.value.compareTo(that.value) != 0) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public String toString() {
      // Removes every occurrence of a decoded string from the standard UUID text.
      return this.value.toString().replace(StringDecoder.decode(new byte[]{53}, new byte[]{}), "");
   }
}
