/*
 * Builds a configuration for a verification flow from one JSON string and exposes weighted,
 * priority-ordered choice among named candidates. parse reads two sections (sim and provider),
 * each with three candidate lists, plus an optional mode, timeouts, rates and text. Each section
 * goes through the same steps in order: parseItems fills the raw lists, applyFilter keeps only
 * names allowed by AuthSourceManager, and sortAll orders them by descending priority. Callers
 * later pick candidates with the pick methods and record choices with markSelected. The selected
 * flags and the names stored in PrefsCache let repeated picks rotate through a priority tier
 * before starting again.
 */
package cn.jiguang.verifysdk.auth;

import android.text.TextUtils;

import cn.jiguang.verifysdk.config.AuthSourceManager;
import cn.jiguang.verifysdk.prefs.PrefsCache;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class SdkConfig {
    // Sorts candidates by descending priority
    public static Comparator<Candidate> priorityComparator = new Comparator<Candidate>() {
        @Override
        public int compare(Candidate first, Candidate second) {
            // Subtracting the first priority from the second gives a descending order: with
            // priorities 3 and 5, compare(3, 5) returns 2, so the priority 5 candidate sorts
            // first.
            return second.priority - first.priority;
        }
    };
    /**
     * Stays 0 unless its decoded key is present in the JSON; when present, optInt falls back to 1
     * if the value cannot be read as an int.
     */
    public int mode;
    /**
     * parse replaces each of the three timeouts only with a strictly positive value, so zero,
     * negative or missing entries keep this default.
     */
    public long primaryTimeout = 600000L;
    public long tertiaryTimeout = 600000L;
    public long secondaryTimeout = 600000L;
    public SimConfig simConfig = new SimConfig();
    public ProviderConfig providerConfig = new ProviderConfig();
    /**
     * Every rate starts at 1, but parse overwrites all five whenever the rate object exists, and
     * any key missing from it becomes 0.
     */
    public RateConfig rateConfig = new RateConfig();
    public TextConfig textConfig = new TextConfig();

    /**
     * Five plain integer rates filled by parse; none of them are read anywhere in this class.
     */
    public class RateConfig {
        public int primary = 1;
        public int secondary = 1;
        public int tertiary = 1;
        public int main = 1;
        public int extra = 1;
    }

    /**
     * Holds the provider section: three raw lists in JSON order and three filtered lists that keep
     * only allowed names, sorted by priority, plus codes copied from one specially named entry.
     */
    public static class ProviderConfig {
        /**
         * Set by applyFilter from the last filtered first-list entry whose name matches the
         * decoded name; stays null if none matches.
         */
        public String firstPrimaryCode;
        public String firstSecondaryCode;
        /**
         * Read from the provider object with optInt, so it is 0 when absent.
         */
        public int count;
        public List<Candidate> rawFirst = new ArrayList<>(3);
        public List<Candidate> rawSecond = new ArrayList<>(2);
        public List<Candidate> rawThird = new ArrayList<>(2);
        /**
         * applyFilter replaces these lists with new ones, so sorting and picking act on copies of
         * the raw lists and leave the raw lists themselves in place.
         */
        public List<Candidate> filteredFirst = new ArrayList<>(3);
        public List<Candidate> filteredSecond = new ArrayList<>(2);
        public List<Candidate> filteredThird = new ArrayList<>(2);

        /**
         * Must run after applyFilter, which swaps in new unsorted lists; the pick logic relies on
         * this order to find the top-priority tier.
         */
        public void sortAll() {
            SdkConfig.sortCandidates(this.filteredFirst);
            SdkConfig.sortCandidates(this.filteredSecond);
            SdkConfig.sortCandidates(this.filteredThird);
        }

        /**
         * True only when all three filtered lists report true from isValid, which here means that
         * none of them has an entry with both codes set (or the exempt name with a primary code);
         * an empty list counts as true.
         */
        public boolean isReady() {
            boolean firstResult = SdkConfig.isValid(this.filteredFirst);
            boolean secondResult = SdkConfig.isValid(this.filteredSecond);
            boolean thirdResult = SdkConfig.isValid(this.filteredThird);
            return firstResult && secondResult && thirdResult;
        }

        /**
         * With a null name a weighted random pick is made; otherwise the first case-insensitive
         * name match is returned, or null.
         */
        public Candidate pickFirst(String name, boolean allowReset) {
            Candidate found = findInList(name, allowReset, this.filteredFirst);
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + found);
            return found;
        }

        public Candidate pickSecond(String name, boolean allowReset) {
            Candidate found = findInList(name, allowReset, this.filteredSecond);
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + found);
            return found;
        }

        public Candidate pickThird(String name, boolean allowReset) {
            Candidate found = findInList(name, allowReset, this.filteredThird);
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + found);
            return found;
        }

        // Without a name a candidate is chosen by weight, otherwise the first case-insensitive match
        private Candidate findInList(String name, boolean allowReset, List<Candidate> list) {
            // A null name means no preference, so the choice is left to the priority and weight
            // logic of pickCandidate.
            if (name == null) {
                return SdkConfig.pickCandidate(list, allowReset);
            }
            // An explicit name is matched regardless of the selected flag, so the same candidate
            // can be returned again and again.
            for (Candidate candidate : list) {
                if (name.equalsIgnoreCase(candidate.name)) {
                    return candidate;
                }
            }
            return null;
        }

        /**
         * Searches the second, then third, then first filtered list for an exact, case-sensitive
         * name; an empty or null name finds nothing and leaves everything unchanged.
         */
        public void markSelected(String name) {
            Candidate candidate = SdkConfig.pickByName(name, this.filteredSecond);
            if (candidate == null) {
                candidate = SdkConfig.pickByName(name, this.filteredThird);
            }
            if (candidate == null) {
                candidate = SdkConfig.pickByName(name, this.filteredFirst);
            }
            // Marking the candidate and storing its name lets later unselectedGroup calls skip it,
            // and lets parse restore the flag the next time the config is read.
            if (candidate != null) {
                candidate.selected = true;
                PrefsCache.appendValue(candidate.name);
            }
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.rawFirst.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.rawSecond.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.rawThird.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.filteredFirst.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.filteredSecond.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.filteredThird.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.count + "}";
        }

        /**
         * Every raw list is filtered against the same allowed set; duplicate names in a raw list
         * are all kept if allowed.
         */
        public void applyFilter(Set<String> set) {
            this.filteredFirst = SdkConfig.filterNamed(set, this.rawFirst);
            this.filteredSecond = SdkConfig.filterNamed(set, this.rawSecond);
            this.filteredThird = SdkConfig.filterNamed(set, this.rawThird);
            // There is no break, so if several entries match the decoded name, the last one's
            // codes win.
            for (Candidate candidate : this.filteredFirst) {
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(candidate.name)) {
                    this.firstPrimaryCode = candidate.primaryCode;
                    this.firstSecondaryCode = candidate.secondaryCode;
                }
            }
        }

        public static List getFilteredSecond(ProviderConfig providerConfig) {
            return providerConfig.filteredSecond;
        }

        public static List getFilteredFirst(ProviderConfig providerConfig) {
            return providerConfig.filteredFirst;
        }

        public static List getFilteredThird(ProviderConfig providerConfig) {
            return providerConfig.filteredThird;
        }
    }

    /**
     * Same layout and steps as ProviderConfig, but the first and third lists each also capture
     * codes from a specially named entry, and only the second list can be picked by weight.
     */
    public class SimConfig {
        public String firstPrimaryCode;
        public String firstSecondaryCode;
        /**
         * Filled by applyFilter from the last matching entry of the filtered third list; stays
         * null if none matches.
         */
        public String thirdPrimaryCode;
        public String thirdSecondaryCode;
        public int count;
        public List<Candidate> rawFirst = new ArrayList<>(1);
        public List<Candidate> rawSecond = new ArrayList<>(2);
        public List<Candidate> rawThird = new ArrayList<>(1);
        public List<Candidate> filteredFirst = new ArrayList<>(1);
        public List<Candidate> filteredSecond = new ArrayList<>(2);
        public List<Candidate> filteredThird = new ArrayList<>(1);

        public static List getFilteredSecond(SimConfig simConfig) {
            return simConfig.filteredSecond;
        }

        /**
         * Same filtering as ProviderConfig.applyFilter, plus a second scan of the third list that
         * fills the third code pair.
         */
        public void applyFilter(Set<String> set) {
            this.filteredFirst = SdkConfig.filterNamed(set, this.rawFirst);
            this.filteredSecond = SdkConfig.filterNamed(set, this.rawSecond);
            this.filteredThird = SdkConfig.filterNamed(set, this.rawThird);
            for (Candidate candidate : this.filteredFirst) {
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(candidate.name)) {
                    this.firstPrimaryCode = candidate.primaryCode;
                    this.firstSecondaryCode = candidate.secondaryCode;
                }
            }
            for (Candidate candidate : this.filteredThird) {
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(candidate.name)) {
                    this.thirdPrimaryCode = candidate.primaryCode;
                    this.thirdSecondaryCode = candidate.secondaryCode;
                }
            }
        }

        /**
         * Always a weighted pick without a name; with allowReset false it returns null once every
         * top-tier candidate is selected.
         */
        public Candidate pickSecond(boolean allowReset) {
            Candidate picked = SdkConfig.pickCandidate(this.filteredSecond, allowReset);
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + picked);
            return picked;
        }

        /**
         * Same lookup order as ProviderConfig.markSelected, but the name is stored through
         * PrefsCache.appendRecord, and parse reads the sim section's names through getStoredArray
         * rather than getStringArray.
         */
        public void markSelected(String name) {
            Candidate candidate = SdkConfig.pickByName(name, this.filteredSecond);
            if (candidate == null) {
                candidate = SdkConfig.pickByName(name, this.filteredThird);
            }
            if (candidate == null) {
                candidate = SdkConfig.pickByName(name, this.filteredFirst);
            }
            if (candidate != null) {
                candidate.selected = true;
                PrefsCache.appendRecord(candidate.name);
            }
        }

        public static List getFilteredFirst(SimConfig simConfig) {
            return simConfig.filteredFirst;
        }

        public static List getFilteredThird(SimConfig simConfig) {
            return simConfig.filteredThird;
        }

        /**
         * Like ProviderConfig.sortAll, this must follow applyFilter, because filtering creates new
         * lists in JSON order.
         */
        public void sortAll() {
            SdkConfig.sortCandidates(this.filteredFirst);
            SdkConfig.sortCandidates(this.filteredSecond);
            SdkConfig.sortCandidates(this.filteredThird);
        }

        public boolean isReady() {
            boolean firstResult = SdkConfig.isValid(this.filteredFirst);
            boolean secondResult = SdkConfig.isValid(this.filteredSecond);
            boolean thirdResult = SdkConfig.isValid(this.filteredThird);
            return firstResult && secondResult && thirdResult;
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.rawFirst.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.rawSecond.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.rawThird.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.filteredFirst.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.filteredSecond.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(this.filteredThird.toArray())
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.count + "}";
        }
    }

    /**
     * Holds optional display text; parse sets text only from a non-empty value, and nothing in
     * this class assigns subText.
     */
    public class TextConfig {
        public String text = null;
        public String subText = null;

        public TextConfig() {
        }
    }

    /**
     * One parsed list entry: a name, two codes, a priority that orders tiers, and a weight for
     * random choice within a tier.
     */
    public static class Candidate {
        public static String presetName = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static String fallbackName = StringDecoder.decode(new byte[]{}, new byte[]{});
        public String name;
        public String primaryCode;
        public String secondaryCode;
        /**
         * Higher values come first after sorting; entries without the key parse as 0.
         */
        public int priority;
        /**
         * selectNamed changes this value: if no allowed entry in a list has a positive weight, all
         * of them are set to 1; otherwise entries with weight 0 or less are dropped.
         */
        public int weight;
        /**
         * Set from names saved in PrefsCache during parse and by markSelected, and cleared for a
         * whole list by topGroup when the rotation starts over.
         */
        public boolean selected = false;

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + "'"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.primaryCode + "'"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.secondaryCode + "'"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.priority
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.weight
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.selected + "}";
        }
    }

    /**
     * Throws JSONException only if the whole string is not a JSON object; each section is optional
     * and read with opt methods, so a missing or badly typed section just keeps its defaults.
     */
    public static SdkConfig parse(String json) throws JSONException {
        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
        JSONObject jsonObject = new JSONObject(json);
        SdkConfig sdkConfig = new SdkConfig();
        if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject simObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (simObject != null && sdkConfig.simConfig != null) {
                // Names saved by earlier markSelected calls; parseItems uses them to restore the
                // selected flags, so the rotation carries over between parses.
                String[] selected = PrefsCache.getStoredArray(new String[0]);
                parseItems(StringDecoder.decode(new byte[]{}, new byte[]{}), simObject, sdkConfig.simConfig.rawFirst, selected);
                parseItems(StringDecoder.decode(new byte[]{}, new byte[]{}), simObject, sdkConfig.simConfig.rawSecond, selected);
                parseItems(StringDecoder.decode(new byte[]{}, new byte[]{}), simObject, sdkConfig.simConfig.rawThird, selected);
                // Filtering must come before sorting, since applyFilter replaces the filtered
                // lists with new unsorted ones.
                sdkConfig.simConfig.applyFilter(AuthSourceManager.getAllowed());
                sdkConfig.simConfig.sortAll();
                sdkConfig.simConfig.count = simObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject providerObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (providerObject != null && sdkConfig.providerConfig != null) {
                // The provider section restores its flags from a different PrefsCache array than
                // the sim section, so the two rotations are tracked separately.
                String[] stringArray = PrefsCache.getStringArray(new String[0]);
                parseItems(StringDecoder.decode(new byte[]{}, new byte[]{}), providerObject, sdkConfig.providerConfig.rawFirst, stringArray);
                parseItems(StringDecoder.decode(new byte[]{}, new byte[]{}), providerObject, sdkConfig.providerConfig.rawSecond, stringArray);
                parseItems(StringDecoder.decode(new byte[]{}, new byte[]{}), providerObject, sdkConfig.providerConfig.rawThird, stringArray);
                sdkConfig.providerConfig.applyFilter(AuthSourceManager.getAllowed());
                sdkConfig.providerConfig.sortAll();
                sdkConfig.providerConfig.count = providerObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The default of 1 applies only when the key is present but unreadable; when the key
            // is absent, mode stays 0.
            sdkConfig.mode = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        }
        if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject timeoutObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (timeoutObject != null) {
                long primary = timeoutObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                long secondary = timeoutObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                long tertiary = timeoutObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Only positive values replace the defaults, so an explicit 0 cannot turn a
                // timeout off.
                if (primary > 0) {
                    sdkConfig.primaryTimeout = primary;
                }
                if (secondary > 0) {
                    sdkConfig.secondaryTimeout = secondary;
                }
                if (tertiary > 0) {
                    sdkConfig.tertiaryTimeout = tertiary;
                }
            }
        }
        if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject rateObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (rateObject != null) {
                RateConfig rateConfig = sdkConfig.rateConfig;
                if (rateConfig != null) {
                    // optInt without a fallback yields 0 for a missing key, so an incomplete rate
                    // object sets the missing rates to 0, not to the default of 1.
                    rateConfig.main = rateObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sdkConfig.rateConfig.primary = rateObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sdkConfig.rateConfig.secondary = rateObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sdkConfig.rateConfig.tertiary = rateObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sdkConfig.rateConfig.extra = rateObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
        if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject textObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (textObject != null) {
                String optString = textObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                // Null and empty strings are both ignored, leaving text null.
                if (!TextUtils.isEmpty(optString)) {
                    sdkConfig.textConfig.text = optString;
                }
            }
        }
        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkConfig.toString());
        return sdkConfig;
    }

    /**
     * Starts a new rotation: clears the names stored in PrefsCache and every selected flag in the
     * list, then returns the leading run of entries that share the first entry's priority. With
     * the list sorted and priorities [5, 5, 3], it returns the two priority 5 entries; an empty
     * list gives an empty group.
     */
    public static ArrayList<Candidate> topGroup(List<Candidate> list) {
        PrefsCache.clearValues();
        int size = list.size();
        for (int index = 0; index < size; index++) {
            list.get(index).selected = false;
        }
        ArrayList<Candidate> group = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            Candidate candidate = list.get(index);
            // The first entry sets the tier priority; the list is assumed sorted descending, so
            // the first different priority ends the tier.
            if (group.size() == 0 || group.get(0).priority == candidate.priority) {
                group.add(candidate);
            } else {
                return group;
            }
        }
        return group;
    }

    /**
     * Returns a new list, which is why applyFilter must be followed by sorting; see selectNamed
     * for the weight rules.
     */
    public static List<Candidate> filterNamed(Set<String> set, List<Candidate> list) {
        return selectNamed(set, list);
    }

    // True when no entry has a primary code together with a secondary code (or the exempt name)
    public static boolean lacksUsableCandidate(List<Candidate> list) {
        for (Candidate candidate : list) {
            String primaryCode = candidate.primaryCode;
            String secondaryCode = candidate.secondaryCode;
            // Calling equals on the name would throw if the name were null; parseItems never adds
            // a candidate with a null name.
            boolean exempt = candidate.name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // One entry with a non-empty primary code and either a non-empty secondary code or the
            // exempt name is enough to return false at once; an empty list returns true.
            if (!TextUtils.isEmpty(primaryCode) && (!TextUtils.isEmpty(secondaryCode) || exempt)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collections.sort is stable, so entries of equal priority keep their JSON order, which is the
     * order they appear in within a tier.
     */
    public static void sortByPriority(List<Candidate> list) {
        Collections.sort(list, priorityComparator);
    }

    /**
     * Returns the highest-priority tier made of entries that are not yet selected. With sorted
     * priorities [5 selected, 5, 3], it returns only the second entry; once every entry is
     * selected it returns an empty group.
     */
    public static ArrayList<Candidate> unselectedGroup(List<Candidate> list) {
        int size = list.size();
        ArrayList<Candidate> group = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            Candidate candidate = list.get(index);
            if (!candidate.selected) {
                // Selected entries are skipped without ending the tier, so a tier can be spread
                // across selected and unselected entries of the same priority.
                if (group.size() == 0 || group.get(0).priority == candidate.priority) {
                    group.add(candidate);
                } else {
                    return group;
                }
            }
        }
        return group;
    }

    /**
     * Appends valid entries to the given list without clearing it, so a list must not be parsed
     * twice; a missing or non-array key adds nothing.
     */
    public static void parseItems(String key, JSONObject jsonObject, List<Candidate> list, String[] selectedNames) {
        JSONArray optJSONArray = jsonObject.optJSONArray(key);
        if (optJSONArray != null) {
            for (int index = 0; index < optJSONArray.length(); index++) {
                JSONObject itemObject = optJSONArray.optJSONObject(index);
                if (itemObject != null) {
                    // optString with a null fallback gives null only for a missing key, which lets
                    // the check below reject entries without a name or code.
                    String name = itemObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    String primaryCode = itemObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    String secondaryCode = itemObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    int priority = itemObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    int weight = itemObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    // An entry is rejected if any string is missing, if the name or primary code
                    // equals a decoded string, or if the name or primary code is blank after
                    // trimming. The secondary code may be empty, and rejected entries are only
                    // logged.
                    if (name == null || primaryCode == null || secondaryCode == null
                            || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)
                            || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(primaryCode)
                            || "".equals(name.trim()) || "".equals(primaryCode.trim())) {
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + itemObject);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryCode);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryCode);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + priority);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + weight);
                    } else {
                        Candidate candidate = new Candidate();
                        candidate.name = name;
                        candidate.primaryCode = primaryCode;
                        candidate.secondaryCode = secondaryCode;
                        candidate.priority = priority;
                        candidate.weight = weight;
                        // The check is exact and case-sensitive, and a name listed several times
                        // still only sets the flag once.
                        for (String selectedName : selectedNames) {
                            if (candidate.name.equals(selectedName)) {
                                candidate.selected = true;
                            }
                        }
                        list.add(candidate);
                    }
                }
            }
        }
    }

    // Keeps the named candidates; if none has a positive weight, all of them get weight 1
    public static List<Candidate> selectNamed(Set<String> set, List<Candidate> list) {
        // Builds new lists from the input, so the raw list keeps its entries; weights are still
        // changed on the shared Candidate objects.
        List<Candidate> result = new ArrayList<>();
        List<Candidate> matched = new ArrayList<>();
        int totalWeight = 0;
        for (Candidate candidate : list) {
            if (set.contains(candidate.name)) {
                matched.add(candidate);
                int weight = candidate.weight;
                if (weight > 0) {
                    totalWeight += weight;
                }
            }
        }
        Iterator<Candidate> iterator = matched.iterator();
        // With no positive weight, all matched entries get weight 1 and are kept, which gives them
        // equal odds; for example weights [0, 0] become [1, 1].
        if (totalWeight == 0) {
            while (iterator.hasNext()) {
                iterator.next().weight = 1;
            }
            result.addAll(matched);
        } else {
            // Otherwise only positive weights survive, so weights [2, 0] keep just the first
            // entry. Either way, every entry in the result has a weight of at least 1.
            while (iterator.hasNext()) {
                Candidate candidate = iterator.next();
                if (candidate.weight > 0) {
                    result.add(candidate);
                }
            }
        }
        return result;
    }

    /**
     * Returns lacksUsableCandidate unchanged, so the result is true when the list has no entry
     * with usable codes.
     */
    public static boolean isValid(List<Candidate> list) {
        return lacksUsableCandidate(list);
    }

    public static Candidate pickCandidate(List<Candidate> list, boolean allowReset) {
        return selectCandidate(list, allowReset);
    }

    /**
     * Chooses from the highest unselected tier by weight, and with allowReset may start the
     * rotation over. The result is null for an empty list or when nothing is left and no reset is
     * allowed.
     */
    public static Candidate selectCandidate(List<Candidate> list, boolean allowReset) {
        int size = list.size();
        // A single entry is returned even if it is already selected, and neither the group logic
        // nor the reset runs.
        if (1 == size) {
            return list.get(0);
        }
        if (size <= 1) {
            return null;
        }
        ArrayList<Candidate> group = unselectedGroup(list);
        // Resetting clears all flags and stored names, so the top tier becomes available again;
        // without allowReset the caller gets null once the rotation is used up.
        if (group.size() == 0 && allowReset) {
            group = topGroup(list);
        }
        if (group.size() == 0) {
            return null;
        }
        // A one-entry tier needs no random draw, so nothing is reported in that case.
        if (group.size() == 1) {
            return group.get(0);
        }
        // Weighted random choice among the group
        int totalWeight = 0;
        // Since selectNamed leaves only weights of at least 1, a group of two or more entries has
        // a total of at least 2, which keeps nextInt's argument positive.
        for (Candidate candidate : group) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate);
            int weight = candidate.weight;
            if (weight > 0) {
                totalWeight += weight;
            }
        }
        // The target falls in 1 to totalWeight. With weights [3, 1], the total is 4, so targets 1
        // to 3 pick the first entry and 4 picks the second, giving odds of 3 to 1.
        int target = new Random().nextInt(totalWeight) + 1;
        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + target);
        EventReporter.report(5012, StringDecoder.decode(new byte[]{}, new byte[]{}), target);
        int accumulated = 0;
        // The entry whose running weight first reaches the target wins, so group order (the JSON
        // order within the tier) sets which range each entry covers.
        for (Candidate candidate : group) {
            int weight = candidate.weight;
            if (weight > 0) {
                accumulated += weight;
            }
            if (target <= accumulated) {
                return candidate;
            }
        }
        return group.get(0);
    }

    /**
     * Sorts the list in place; the section sortAll methods call this on each filtered list.
     */
    public static void sortCandidates(List<Candidate> list) {
        sortByPriority(list);
    }

    public static Candidate pickByName(String name, List<Candidate> list) {
        return findByName(name, list);
    }

    /**
     * Exact, case-sensitive match that returns the first hit; unlike findInList it does not ignore
     * case, so markSelected needs the name exactly as parsed.
     */
    public static Candidate findByName(String name, List<Candidate> list) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (int index = 0; index < list.size(); index++) {
            Candidate candidate = list.get(index);
            if (name.equals(candidate.name)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * For the first decoded section name it is true if any sim filtered list has entries; for the
     * second it is true if any provider list does; any other name returns false.
     */
    public boolean hasItems(String section) {
        boolean result = true;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(section)) {
            if (SimConfig.getFilteredSecond(this.simConfig).size() <= 0
                    && SimConfig.getFilteredFirst(this.simConfig).size() <= 0
                    && SimConfig.getFilteredThird(this.simConfig).size() <= 0) {
                result = false;
            }
        } else {
            // A section name that matches neither decoded name gives false, meaning no items.
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(section)) {
                return false;
            }
            if (ProviderConfig.getFilteredSecond(this.providerConfig).size() <= 0
                    && ProviderConfig.getFilteredFirst(this.providerConfig).size() <= 0
                    && ProviderConfig.getFilteredThird(this.providerConfig).size() <= 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns the section's isReady result and logs it along with the section's contents; an
     * unknown section name or a null section config returns true without logging.
     */
    public boolean checkSection(String section) {
        boolean ready;
        String tag;
        StringBuilder sb;
        String suffix;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(section)) {
            SimConfig sim = this.simConfig;
            if (sim == null) {
                return true;
            }
            ready = sim.isReady();
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.simConfig);
            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(section)) {
                return true;
            }
            ProviderConfig provider = this.providerConfig;
            if (provider == null) {
                return true;
            }
            ready = provider.isReady();
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(this.providerConfig);
            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // The log line is the prefix, the section's toString, the suffix and the boolean result,
        // so toString runs on each call even when logging is off.
        LogUtil.warn(tag, sb.append(suffix).append(ready).toString());
        return ready;
    }

    /**
     * Concatenates every part, including the full candidate lists of both sections; subText and
     * the rate values only appear through their own toString.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.simConfig
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.providerConfig
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rateConfig
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.primaryTimeout
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.tertiaryTimeout
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.secondaryTimeout
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.mode + "}";
    }
}
