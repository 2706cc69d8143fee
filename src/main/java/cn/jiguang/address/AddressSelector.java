/*
 * Orders candidate server addresses by their stored records. selectAddresses loads the record of
 * each usable address, ranks the records with recordOrder through groupByOrder, and returns the
 * addresses in that order; saveResult updates a record after a connection attempt. Records are
 * read from the newer setting key first, falling back to the legacy key, but are written back only
 * to the newer key. Records that compare as ties are shuffled with SecureRandom, so equally ranked
 * addresses can come out in a different order on each call.
 */
package cn.jiguang.address;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class AddressSelector {

    // Higher score and level first, then lower latency, then more recent use
    public static final Comparator<AddressRecord> recordOrder = new Comparator() {
        // Returns 0 only for fully equal records or when no rule below separates them. Such pairs
        // end up in the same group in groupByOrder.
        public int compareRecords(AddressRecord d1, AddressRecord d2) {
            if (d1.equals(d2)) {
                return 0;
            } else {
                int result;
                // Score decides first: a record scored 1 (last connect succeeded) sorts before one
                // scored -1 (last connect failed).
                if (d1.score > d2.score) {
                    result = -1;
                } else if (d1.score < d2.score) {
                    result = 1;
                } else if (d1.level > d2.level) {
                    result = -1;
                } else if (d1.level < d2.level) {
                    result = 1;
                } else if (d1.latency != 0L && d2.latency != 0L && d1.latency < d2.latency) {
                    result = -1;
                } else if (d1.latency != 0L && d2.latency != 0L && d1.latency > d2.latency) {
                    result = 1;
                } else if (d1.lastUsedTime != 0L && d2.lastUsedTime != 0L) {
                    // Last-use times within 180000 of each other count as a tie. For example,
                    // 1000000 against 900000 gives 0, while 1000000 against 700000 gives -1.
                    if (d1.lastUsedTime > d2.lastUsedTime + 180000L) {
                        result = -1;
                    } else if (d1.lastUsedTime < d2.lastUsedTime - 180000L) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
                return result;
            }
        }

        @Override
        public int compare(Object a, Object b) {
            return this.compareRecords((AddressRecord)a, (AddressRecord)b);
        }
    };


    /**
     * Returns an empty set for null or empty input. Addresses whose isUsable is false are dropped
     * from the result.
     */
    public static LinkedHashSet<HostPort> selectAddresses(Context context, LinkedHashSet<HostPort> input, long time) {

        int count = input != null ? input.size() : 0;
        if (count == 0) {
            return new LinkedHashSet<>();
        }
        LinkedList<AddressRecord> records = new LinkedList<>();
        boolean first = true;
        Iterator<HostPort> iterator = input.iterator();
        while (iterator.hasNext()) {
            HostPort addr = iterator.next();
            if (!addr.isUsable()) {
                continue;
            }

            Setting<String> key = Setting.legacyAddressRecord(addr.toString());
            Setting<String> keyTime = Setting.addressRecord(addr.toString());
            // The newer key wins; the legacy key is read only when the newer one is empty. If
            // neither holds parseable JSON, a fresh record with zero ranking fields is used.
            String recordStr = ActionRunner.getValue(context, keyTime);
            if (TextUtils.isEmpty(recordStr)) {
                recordStr = ActionRunner.getValue(context, key);
            }
            AddressRecord record = AddressRecord.fromJson(recordStr);
            if (record == null) {
                record = new AddressRecord(addr);
            }

            // Only the first usable address, in input order, gets level 1. This in-memory change
            // is persisted only when time > 0.
            if (first) {
                record.level = 1;
                first = false;
            }

            // A positive time marks every usable address as used at that moment and saves each
            // record under the newer key. A time of 0 or less leaves stored records untouched.
            if (time > 0) {
                record.lastUsedTime = time;
                ActionRunner.writeSettings(context, keyTime.setValue(record.toJson()));

            }
            records.add(record);
        }
        // Groups come back best first. Within a group, order is random.
        LinkedList<LinkedList<AddressRecord>> groups = groupByOrder(records, recordOrder);

        // Flattening into a LinkedHashSet keeps group order and drops later duplicates of an equal
        // HostPort.
        LinkedHashSet<HostPort> addresses = new LinkedHashSet<>();
        Iterator<LinkedList<AddressRecord>> iterator2 = groups.iterator();
        while (iterator2.hasNext()) {
            LinkedList<AddressRecord> group = iterator2.next();
            Iterator<AddressRecord> iter3 = group.iterator();
            while (iter3.hasNext()) {
                AddressRecord record = iter3.next();
                addresses.add(record.address);
            }
        }

        return addresses;
    }


    // Sorts items into ordered groups; items comparing equal share a group at random positions
    public static <T> LinkedList<LinkedList<T>> groupByOrder(Collection<T> input, Comparator<T> comparator) {
        // Null or empty input yields no groups, and a single item yields one group without calling
        // the comparator.
        int count = input != null ? input.size() : 0;
        if (count <= 0) {
            return new LinkedList<>();
        } else {
            LinkedList<LinkedList<T>> result = new LinkedList<>();
            if (count == 1) {
                result.add(new LinkedList<>(input));
                return result;
            } else {
                SecureRandom random = new SecureRandom();

                Iterator<T> iter = input.iterator();
                while (true) {
                    boolean added;
                    T data;
                    do {
                        if (!iter.hasNext()) {
                            return result;
                        }

                        data = iter.next();
                        added = false;
                        // Each item is compared only with the first member of each existing group,
                        // scanning from the best group downward.
                        for (int i = 0; i < result.size(); i++) {
                            LinkedList<T> list = result.get(i);
                            int order = comparator.compare(data, list.getFirst());
                            if (order == 0) {
                                // A tie inserts the item at a random index from 0 to size, so its
                                // place among equals is shuffled.
                                list.add(random.nextInt(list.size() + 1), data);
                            } else {
                                // A positive result means the item ranks after this group, so the
                                // scan moves on. A negative result opens a new group just before
                                // it.
                                if (order >= 0) {
                                    continue;
                                }
                                LinkedList<T> newList = new LinkedList<>();
                                newList.add(data);
                                result.add(i, newList);
                            }
                            added = true;
                            break;
                        }
                    } while (added);

                    // Reached only when no group took the item, so it ranks after all of them and
                    // becomes a new last group. For example, with A scored 1 and then B scored -1,
                    // B passes A's group and is appended as [[A],[B]].
                    LinkedList<T> newList = new LinkedList<>();
                    newList.add(data);
                    result.add(newList);
                }
            }
        }
    }

    /**
     * Does nothing for a null address. It keeps the stored lastUsedTime and level, replaces score
     * and latency, and always writes to the newer key.
     */
    public static void saveResult(Context context, HostPort address, int score, long timeCost) {
        if (address != null) {
            Setting<String> key = Setting.legacyAddressRecord(address.toString());
            Setting<String> keyTime = Setting.addressRecord(address.toString());
            String recordStr = ActionRunner.getValue(context, keyTime);
            if (TextUtils.isEmpty(recordStr)) {
                recordStr = ActionRunner.getValue(context, key);
            }
            AddressRecord record = AddressRecord.fromJson(recordStr);
            if (record == null) {
                record = new AddressRecord(address);
            }
            record.latency = timeCost;
            record.score = score;
            ActionRunner.writeSettings(context, keyTime.setValue(record.toJson()));
        }
    }
}
