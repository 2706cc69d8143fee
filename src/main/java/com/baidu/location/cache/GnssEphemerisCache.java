/*
 * Collects GNSS navigation messages per satellite and turns each finished set into a text report
 * line. addMessage builds a key from a per-type label and the svid, creates a SatelliteRecord the
 * first time a key is seen, and passes the message to it. The record fills a fixed number of slots
 * for its message type and tracks whether all are filled. For TYPE_GAL_I it also parses clock,
 * ephemeris-time and orbit-epoch fields from the message bits. buildReport asks every record to
 * export, and exporting marks the record so that its next update starts over.
 */
package com.baidu.location.cache;

import android.annotation.TargetApi;
import android.location.GnssNavigationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class GnssEphemerisCache {


    /**
     * Year, month, day, hour, minute and second, used by dateToGpsTime as the base that toGpsTime
     * counts weeks from.
     */
    public static final double[] epochDate = new double[]{
        1999.0, 8.0,
        22.0, 0, 0, 0
    };

    /**
     * Keyed by type label plus svid; entries are never removed and are reused across messages.
     */
    public HashMap<String, SatelliteRecord> satellites;
    /**
     * Holds the first exported string for each key; buildReport compares later exports against it
     * and never replaces it.
     */
    public HashMap<String, String> lastSentRecords;

    public GnssEphemerisCache() {
        satellites = new HashMap<>();
        lastSentRecords = new HashMap<>();
    }

    public static GnssEphemerisCache getInstance() {
        return NavCacheHolder.getInstance();
    }

    public static double[] getEpochDate() {
        return epochDate;
    }

    /**
     * The key is a label picked by message type with the svid appended, so a record is shared only
     * by messages whose label and svid both match.
     */
    @TargetApi(24) public void addMessage(GnssNavigationMessage message, long timestampMs) {
        int svid = message.getSvid(); int type = message.getType();
        String key;
        switch (type) {
            case GnssNavigationMessage.TYPE_GPS_L1CA: key = StringDecoder.decode(new byte[]{}, new byte[]{}); break;
            case GnssNavigationMessage.TYPE_GLO_L1CA: key = StringDecoder.decode(new byte[]{}, new byte[]{}); break;
            case GnssNavigationMessage.TYPE_GAL_I: key = StringDecoder.decode(new byte[]{}, new byte[]{}); break;
            case GnssNavigationMessage.TYPE_BDS_D1: key = StringDecoder.decode(new byte[]{}, new byte[]{}); break;
            case GnssNavigationMessage.TYPE_BDS_D2: key = StringDecoder.decode(new byte[]{}, new byte[]{}); break;
            default: key = StringDecoder.decode(new byte[]{}, new byte[]{}); break;
        }
        key += svid;
        // Returns without creating or updating anything when the built key contains the decoded
        // marker text.
        if (key.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) return;
        if (satellites == null) return;
        // A new record starts with no slots (see its constructor), so the first update always
        // resets it with the real type.
        if (!satellites.containsKey(key)) {
            SatelliteRecord sr = new SatelliteRecord(svid, type);
            satellites.put(key, sr);
        }
        SatelliteRecord.updateRecord(satellites.get(key), message, timestampMs);
    }

    /**
     * Each record with a non-empty export yields one "key|record" line. The first export for a key
     * is always reported and stored. Later exports are skipped when their first 100 characters
     * equal those of that stored first export. Because exporting sets the record's exported flag,
     * the next message for that record clears it and it must fill all slots again.
     */
    public ArrayList<String> buildReport() {
        ArrayList<String> report = new ArrayList<>();
        for (Map.Entry<String, SatelliteRecord> entry : satellites.entrySet()) {
            String key = entry.getKey();
            String record = SatelliteRecord.exportRecord(entry.getValue());
            if (record != null && record.length() != 0) {
                if (!lastSentRecords.containsKey(key)) {
                    lastSentRecords.put(key, record);
                } else {
                    String previous = lastSentRecords.get(key);
                    // skip a record whose leading part matches the first one reported for this key
                    if (record.substring(0, 100).equals(previous.substring(0, 100))) {
                        continue;
                    }
                }
                // The record part is refTime seconds, a pipe, then the slot strings joined by
                // commas.
                report.add(key + "|" + record);
            }
        }
        return report;
    }

    /**
     * Whole seconds since the base date as an int, with the sub-second remainder kept separately
     * in fraction.
     */
    public class GpsTime {
        public int seconds;
        public double fraction;

        public GpsTime() {
            this.seconds = 0;
            this.fraction = 0;
        }
    }

    /**
     * Per-satellite state: one string slot per expected subframe or page, filled by update;
     * complete means no slot still holds the placeholder. receivedIndices records BeiDou slot
     * order. The week, epoch and time fields come only from TYPE_GAL_I bit strings and are used by
     * adjustWeek at export.
     */
    public class SatelliteRecord {
        public ArrayList<String> subframes;
        public ArrayList<Integer> receivedIndices;
        public int svid;
        public int messageType;
        public double clockEpoch;
        public int health;
        public double orbitEpoch;
        public double toeSeconds;
        public int weekNumber;
        public long lastUpdateMs;
        public boolean complete;
        public boolean exported;
        public GpsTime refTime;
        public int extendedWeek;

        /**
         * reset runs while messageType is still the default 0, which matches no case, so the
         * record starts with zero slots until the first update resets it again.
         */
        public SatelliteRecord(int svid, int type) {
            this.reset(svid, type);
            this.weekNumber = 0;
            this.clockEpoch = 0;
            this.toeSeconds = 0;
            this.orbitEpoch = 0;
            this.health = 0;
            this.extendedWeek = 0;
            this.refTime = new GpsTime();
        }

        /**
         * Adds week*604800 and the integer part of seconds to the base date's seconds, and sets
         * fraction to the remainder. Example: week 2 and seconds 3.25 give base + 1209603 and
         * fraction 0.25. Seconds beyond ±1e9 count as 0.
         */
        private GpsTime toGpsTime(int week, double seconds) {
            GpsTime epochDate = dateToGpsTime(getEpochDate());
            int i;  double d;
            if ((seconds < -1e9) || (1e9 < seconds)) seconds = 0;
            i = (int)seconds;
            d = seconds - i;
            epochDate.seconds += week * 7 * 24 * 3600;
            epochDate.seconds += i;
            epochDate.fraction = d;
            return epochDate;
        }

        /**
         * Counts days since 1970 from the year, leap years, month and day, then adds the hours,
         * minutes and whole seconds; the remaining part of the seconds field becomes fraction.
         */
        private GpsTime dateToGpsTime(double[] date) {
            final int[] day = new int[]{};

            GpsTime ret = new GpsTime();
            int year = (int) date[0], mon = (int) date[1], dayOfMonth = (int) date[2];

            // A year outside 1970–2099 or a month outside 1–12 returns zero seconds and zero
            // fraction.
            if ((year < 1970) || (2099 < year) || (mon < 1) || (12 < mon)) return ret;

            // (year - 1969) / 4 counts the leap years before this one since 1970. For 1973 it
            // gives 1, for 1972. A leap year's own extra day is added only from March on.
            int days = (year - 1970) * 365
                    + (year - 1969) / 4 + // No of leap years
                    day[mon - 1] + dayOfMonth - 2 + // preceding days in the year
                    (year % 4 == 0 && mon >= 3 ? 1 : 0); // is leap year & >= mar?

            // Only the seconds field carries a fraction, e.g. 12.5 gives 12 whole seconds and
            // fraction 0.5.
            int wholeSeconds = (int) Math.floor(date[5]);
            ret.seconds += days * 86400; ret.seconds += (int) date[3] * 3600;
            ret.seconds+=(int)date[4]*60;ret.seconds+=wholeSeconds;ret.fraction=date[5]-wholeSeconds;
            return ret;
        }

        /**
         * Turns each data byte into binary text with a decoded format pattern and replaces spaces
         * with zeros; & 255 reads bytes as unsigned, so -1 becomes 11111111.
         */
        @TargetApi(24) private String dataToBits(GnssNavigationMessage message) {
            StringBuilder out = new StringBuilder();

            byte[] bytes = message.getData();
            for (byte word : bytes) {
                String byt = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.toBinaryString(word & 255)).replace(' ', '0');
                out.append(byt);
            }

            return out.toString();
        }

        /**
         * For a complete record this also sets exported, as a side effect of buildString.
         */
        public static String exportRecord(SatelliteRecord sr) {
            return sr.buildString();
        }

        /**
         * An empty slot list counts as incomplete.
         */
        private void checkComplete() {
            boolean allReceived = true;
            if (subframes.size() != 0) for (int i = 0; i < subframes.size(); i++) {
                String word = subframes.get(i);

                // a slot still holding the placeholder has not been received yet
                if (word.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))
                {
                    allReceived = false;
                    break;
                }
            }
            else allReceived = false;
            if (allReceived) {
                this.complete = true;
            } else this.complete = false;
        }

        /**
         * Slot counts are 5 for GPS and GLONASS L1CA, 6 for TYPE_GAL_I, 3 for BDS D1, 10 for BDS
         * D2, and 0 otherwise. Every slot is refilled with the placeholder. exported, complete and
         * lastUpdateMs are cleared along with receivedIndices.
         */
        private void reset(int svid, int type) {
            int nwords = 0;

            // the slot count follows the type stored before this reset
            switch (this.messageType) {
                case  GnssNavigationMessage.TYPE_GPS_L1CA:
                case GnssNavigationMessage.TYPE_GLO_L1CA: nwords = 5; break;
                case  GnssNavigationMessage.TYPE_GAL_I: nwords = 6; break;
                case GnssNavigationMessage.TYPE_BDS_D1: nwords = 3; break;
                case GnssNavigationMessage.TYPE_BDS_D2: nwords = 10; break;
            }
            if (this.subframes != null) this.subframes.clear();
            else this.subframes = new ArrayList<>();
            if (this.receivedIndices != null) this.receivedIndices.clear();
            else this.receivedIndices = new ArrayList<>();

            for (int i = 0; i < nwords; i++) {
                this.subframes.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            this.svid = svid;
            this.messageType = type;
            this.exported = false;
            this.complete = false;
            this.lastUpdateMs = 0;
        }

        /**
         * Decides whether to start over, maps the message to a slot index, stores its bytes, then
         * rechecks completeness.
         */
        @TargetApi(24) private void update(GnssNavigationMessage message, long timestampMs) {
            int type = message.getType();
            int svid = message.getSvid();
            int submessageId = message.getSubmessageId();
            byte[] data = message.getData();
            // A timestamp gap above 1200, or a record already exported, forces a reset before this
            // message is stored.
            boolean timeout = (timestampMs - this.lastUpdateMs) > (20 * 60);
            boolean resetReq = timeout || this.exported;
            boolean emptyRecord = subframes.size() == 0;
            boolean changedMessage = !(type == this.messageType);
            boolean changedSatellite = !(svid == this.svid);

            if (resetReq || emptyRecord || changedMessage || changedSatellite) {

                this.reset(svid, type);
            }

            // For BeiDou, if receivedIndices is not 0, 1, 2, … from its start, the record starts
            // over.
            if (type == GnssNavigationMessage.TYPE_BDS_D2 || type == GnssNavigationMessage.TYPE_BDS_D1) {

                if (!isIndicesSequential()) {
                    this.reset(svid, type);
                }
            }

            if (subframes.size() == 0) return;

            // TYPE_GAL_I page ids start at 0 and the other types' ids at 1, so index = id - base;
            // GPS subframe 3 lands in slot 2.
            int subframeIndex = (messageType == GnssNavigationMessage.TYPE_GAL_I) ? 0 : 1;

            // For D2 only submessage 1 is kept, and its slot comes from the 4 health bits instead;
            // health 3 gives index 2.
            if (this.messageType == GnssNavigationMessage.TYPE_BDS_D2) {

                if (submessageId != 1) return;
                parseHealth(extractBits(message));
                submessageId = this.health;
            }

            int index = submessageId - subframeIndex;
            // Ids past the last slot are dropped, e.g. GPS subframe 6 when there are 5 slots.
            if (index >= this.subframes.size()) return; StringBuilder sb = new StringBuilder();
            boolean first = true;

            // Bytes are written as signed decimals, so 0xFF appears as -1.
            for (byte value : data) {
                if (first) first = false;
                else sb.append(',');
                sb.append(value);
            }
            String line = sb.toString();
            this.subframes.set(index, line);

            // Only BeiDou slots are appended, in arrival order, for isIndicesSequential to check
            // on the next update.
            if (type == GnssNavigationMessage.TYPE_BDS_D1 || type == GnssNavigationMessage.TYPE_BDS_D2) {

                receivedIndices.add(index);
            }

            // TYPE_GAL_I messages are also decoded bit by bit to fill the clock, ephemeris-time
            // and orbit-epoch fields.
            if (this.messageType == GnssNavigationMessage.TYPE_GAL_I) {
                String bitLine = dataToBits(message);
                parseSubframe(bitLine);
            }
            checkComplete();
            // lastUpdateMs changes only once a message has reached a slot; the early returns leave
            // it as it was.
            lastUpdateMs = timestampMs;
        }


        public static void updateRecord(SatelliteRecord record, GnssNavigationMessage message, long timestamp) {
            record.update(message, timestamp);
        }

        /**
         * The characters at bits 0 and 120 choose which two ranges are joined into one 128-bit
         * word; any other pair is ignored. The first 6 bits of that word pick the parser: 0 for
         * clock, 1 for ephemeris time, 4 for orbit epoch; other values are discarded.
         */
        private void parseSubframe(String subframe) {

            char d1 = subframe.charAt(0), d30 = subframe.charAt(120); String subframeBits;

            if (d1 == '1' && d30 == '0') subframeBits = subframe.substring(2, 18) + subframe.substring(122, 234);
            else if (d1 == '0' && d30 == '1') subframeBits = subframe.substring(2, 114) + subframe.substring(122, 138);
            else return;
            int sid = Integer.parseInt(subframeBits.substring(0, 6), 2);
            if (sid == 0) parseClock(subframeBits);
            else if (sid == 1) parseToe(subframeBits);
            else if (sid == 4) parseToc(subframeBits);
        }

        /**
         * Like dataToBits, except that for bytes 0, 4, 8, … only characters 2–7 of the binary text
         * are kept.
         */
        @TargetApi(24) private String extractBits(GnssNavigationMessage message) {
            StringBuilder out = new StringBuilder(); byte[] bytes = message.getData();

            for (int i = 0, l = bytes.length; i < l; i++) {
                byte word = bytes[i];
                String byt = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.toBinaryString(word & 255)).replace(' ', '0');
                if (i % 4 == 0) byt = byt.substring(2, 8);
                out.append(byt);
            }
            return out.toString();
        }

        /**
         * Week is bits 96–107 (12 bits) and the clock epoch is bits 108–127 (20 bits).
         */
        private void parseClock(String subframe) {
            weekNumber = Integer.parseInt(subframe.substring(12 * 8, 12 * 9), 2);
            clockEpoch = Long.parseLong(subframe.substring(12 * 9, 12 * 10 + 8), 2);
        }

        /**
         * True when the list reads 0, 1, 2, … from its start; an empty list counts as sequential,
         * a null one does not.
         */
        private boolean isIndicesSequential() {

            if (receivedIndices == null) return false; boolean sequential = true;

            for (int i = 0; i < receivedIndices.size(); i++) {

                int idx = receivedIndices.get(i);

                if (idx == i) sequential = true;
                else { sequential = false; break; }
            }
            return sequential;
        }

        /**
         * An incomplete record returns the empty string, which buildReport skips. TYPE_GAL_I
         * records get their week adjusted and refTime recomputed first. Other types keep refTime
         * at the zero seconds set in the constructor.
         */
        private String buildString() {
            StringBuilder nav = new StringBuilder();
            if (!this.complete) return nav.toString();

            if (this.messageType == GnssNavigationMessage.TYPE_GAL_I) adjustWeek();
            nav.append(this.refTime.seconds); nav.append('|');
            boolean first = true;

            for (int i = 0; i < this.subframes.size(); i++) {
                if (first) first = false; else nav.append(',');
                nav.append(this.subframes.get(i));
            }
            // Setting exported here makes the record's next update reset it.
            this.exported = true; return nav.toString();
        }

        private void parseToe(String subframe) {
            // Bits 16–29 (14 bits), scaled by 60 seconds.
            toeSeconds = 60.0 * Long.parseLong(subframe.substring(8 * 2, 8 * 3 + 6), 2);
        }


        /**
         * If the ephemeris time is more than half a week (302400 s) after the clock epoch within
         * the same week, the week is decremented; if more than half a week before, it is
         * incremented. Example: clock 600000 and toe 1000 give -599000, so week + 1. refTime is
         * then built from orbitEpoch, and extendedWeek adds 1024.
         */
        private void adjustWeek() {
            GpsTime clockGps = toGpsTime(weekNumber, clockEpoch);
            GpsTime ephGps = toGpsTime(weekNumber, toeSeconds);

            double tdiff = ephGps.seconds - clockGps.seconds +
                    ephGps.fraction - clockGps.fraction;

            if (tdiff > 604800 / 2) { weekNumber -= 1;
            } else if (tdiff < -604800 / 2) weekNumber += 1;

            this.refTime = this.toGpsTime(this.weekNumber, this.orbitEpoch);
            this.extendedWeek = this.weekNumber + 1024;
        }

        private void parseToc(String subframe) {
            // Bits 54–67 (14 bits), scaled by 60 seconds.
            this.orbitEpoch = 60 * Long.parseLong(subframe.substring(8 * 6 + 6, 8 * 8 + 4), 2);
        }

        private void parseHealth(String subframe2) {
            // Bits 42–45 of the extracted string read as a 4-bit number, which update then uses as
            // the D2 slot id.
            this.health = Integer.parseInt(subframe2.substring(42, 46), 2);
        }
    }

    public static class NavCacheHolder {
        public static GnssEphemerisCache instance = new GnssEphemerisCache();
        public static GnssEphemerisCache getInstance() { return instance; }
    }
}
