/*
 * Builds and holds typed configuration entries, each pairing two strings with a non-null default
 * value and two flags, readOnly and hidden. Static factories produce a fresh instance per call.
 * Each passes a namespace string (defaultNamespace, sharedNamespace or a decoded literal) and a
 * decoded name to the three-argument constructor, then optionally chains the private markReadOnly
 * and markHidden helpers. Some factories take a suffix, text or boolean that shapes the second
 * string. After construction the public fields can be changed directly or through the chaining
 * setters, and nothing in this class reads the flags back.
 */
package cn.jiguang.config3;

import cn.jiguang.packageutil.StringUtils;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Represents a single configuration setting.
 *
 * @param <T> the type of the value of this setting
 */
public class Setting<T> {
    /**
     * Receives the constructor's first argument; the factories pass a namespace string here, such
     * as defaultNamespace, sharedNamespace or a decoded literal.
     */
    public String key;
    /**
     * Receives the constructor's second argument, which the factories build from decoded text,
     * sometimes joined with a caller-supplied suffix or a branch chosen by a boolean.
     */
    public String description;
    /**
     * Not null right after construction, because both constructors reject null, but setValue and
     * direct field writes can still store null later.
     */
    public T value;
    /**
     * Defaults to false with the three-argument constructor and is set by markReadOnly or the
     * five-argument constructor; nothing in this class enforces it.
     */
    public boolean readOnly;
    /**
     * Defaults to false unless markHidden or the five-argument constructor sets it, and is
     * independent of readOnly.
     */
    public boolean hidden;

    /**
     * Public and non-final, so reassigning it changes the first string of every later result of
     * the createReadOnlySharedNamespace factories, while settings already built keep the old
     * reference.
     */
    public static String sharedNamespace = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Read at call time by the factories that pass it, so a reassignment affects only settings
     * created afterwards.
     */
    public static String defaultNamespace = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Each call builds a new object, so a change to one result does not affect another. The L
     * suffix on 0L is required: with the diamond targeting Setting<Long>, an int literal would box
     * to Integer and fail to compile.
     */
    public static Setting<Long> createLongZeroA() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static Setting<Long> createLongZeroB() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static Setting<Long> createLongZeroC() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    /**
     * The boolean literal autoboxes to Boolean, and readOnly and hidden stay false.
     */
    public static Setting<Boolean> createTrueFlagD() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public static Setting<Boolean> createFalseFlagE() {
        // Here the first argument is a decoded literal rather than defaultNamespace, so
        // reassigning defaultNamespace does not affect this setting.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static Setting<Integer> createReadOnlyIntMinusOne() {
        // markReadOnly runs on the fresh instance before it is returned, so callers never see it
        // without the flag; -1 is an int literal, which matches Integer.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1).markReadOnly();
    }

    public static Setting<String> createEmptyStringG() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Setting<String> createEmptyStringH() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Setting<String> createEmptyStringI() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Setting<String> createEmptyStringJ() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Setting<String> createHiddenEmptyStringK() {
        // markHidden sets only the hidden flag, and readOnly stays false.
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), "").markHidden();
    }

    public static Setting<Boolean> createReadOnlyFalseFlag() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false).markReadOnly();
    }

    public static Setting<Long> createLongMinusOne() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
    }

    public static Setting<Integer> createIntMinusOne() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
    }

    public static Setting<String> createHiddenEmptyStringO() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markHidden();
    }

    public static Setting<String> createHiddenEmptyStringP() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markHidden();
    }

    public static Setting<Boolean> createFalseFlagQ() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static Setting<Long> createLongZeroR() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static Setting<Long> createLongZeroS() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static Setting<String> createHiddenEmptyStringT() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markHidden();
    }

    public static Setting<String> createHiddenEmptyStringU() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markHidden();
    }

    public static Setting<String> createHiddenEmptyStringV() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markHidden();
    }

    public static Setting<String> createReadOnlyHiddenEmptyStringW() {
        // Both helpers return this, so the chain yields the same instance with both flags set;
        // their order does not matter because each writes a separate field.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly().markHidden();
    }

    public static Setting<String> createEmptyStringX() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Setting<Integer> createIntZeroY() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static Setting<Integer> createReadOnlyIntZeroZ() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0).markReadOnly();
    }

    public static Setting<String> createReadOnlyEmptyString() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly();
    }

    public static Setting<String> createPrefixedString(String suffix) {
        // The suffix is joined by string concatenation, so a null suffix appends the four
        // characters null instead of throwing, and an empty suffix leaves the decoded prefix
        // unchanged. Only the value is checked for null.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, "");
    }

    public static Setting<String> createBooleanChoiceString(boolean checked) {
        // The boolean only picks which of two decoded strings becomes the second argument; no
        // prefix is added, unlike createHiddenBooleanChoiceString.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), checked ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly().markHidden();
    }

    public static Setting<Integer> createReadOnlyIntZero() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0).markReadOnly();
    }

    public static Setting<Long> createReadOnlyLongZero() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L).markReadOnly();
    }

    public static Setting<Integer> createReadOnlyIntZeroAc() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0).markReadOnly();
    }

    public static Setting<Long> createLongZeroAd() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static Setting<Boolean> createFalseFlagAe() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static Setting<Boolean> createFalseFlagAf() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    /**
     * Private, so only the factories inside this class can set the flag this way; returns this so
     * it can be chained right after the constructor call.
     */
    private Setting<T> markReadOnly() {
        this.readOnly = true;
        return this;
    }

    /**
     * Private, and it returns this so it can follow markReadOnly or the constructor in one
     * expression.
     */
    private Setting<T> markHidden() {
        this.hidden = true;
        return this;
    }

    public static Setting<Boolean> createTrueFlagB() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public static Setting<String> createHiddenPrefixedString(String suffix) {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, "").markHidden();
    }

    public static Setting<String> createHiddenBooleanChoiceString(boolean checked) {
        // The parentheses around the conditional are required: without them + binds first, making
        // prefix + checked the condition, which is a String and would not compile. With them,
        // checked selects a decoded tail that is appended to the decoded prefix.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + (checked ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})), "").markHidden();
    }

    public static Setting<String> createReadOnlyEmptyStringC() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly();
    }

    /**
     * Appends the suffix to the second string and stores 0L; as with the String factories, a null
     * suffix becomes the text null.
     */
    public static Setting<Long> createLongFromSuffix(String suffix) {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, 0L);
    }

    public static Setting<String> createHiddenBooleanChoiceStringC(boolean checked) {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + (checked ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})), "").markHidden();
    }

    public static Setting<Long> createReadOnlyLongZeroD() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L).markReadOnly();
    }

    public static Setting<String> createHiddenPrefixedStringD(String suffix) {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, "").markHidden();
    }

    public static Setting<String> createReadOnlyHiddenBooleanChoiceString(boolean checked) {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), checked ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly().markHidden();
    }

    public static Setting<String> createReadOnlyEmptyStringE() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly();
    }

    public static Setting<Long> createLongFromSuffixE(String suffix) {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, 0L);
    }

    public static Setting<Long> createReadOnlyLongZeroF() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L).markReadOnly();
    }

    public static Setting<String> createHiddenStringF(String text) {
        // The caller's text is stored unchanged as the second string; it may be null, because only
        // the value is checked.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), text, "").markHidden();
    }

    public static Setting<String> createReadOnlyHiddenEmptyStringG() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly().markHidden();
    }

    public static Setting<String> createEncodedHiddenString(String text) {
        // The text passes through StringUtils.encode before being stored, so the result and its
        // handling of null depend on that method.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringUtils.encode(text), "").markHidden();
    }

    public static Setting<String> createReadOnlyEmptyStringH() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly();
    }

    public static Setting<Integer> createIntZeroFromKey(String key) {
        // Despite the parameter name, key is passed as the second argument, so the constructor
        // stores it in description; the first string is a decoded literal.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), key, 0);
    }

    public static Setting<Integer> createReadOnlyIntMinusOneI() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1).markReadOnly();
    }

    public static Setting<Long> createLongMinusOneJ() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
    }

    public static Setting<Long> createLongMinusOneK() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
    }

    public static Setting<String> createReadOnlySharedNamespaceString() {
        // Reads sharedNamespace at call time. All three sharedNamespace factories mark the result
        // readOnly, and the Long and Integer ones default to -1.
        return new Setting<>(sharedNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly();
    }

    public static Setting<Long> createReadOnlySharedNamespaceLong() {
        return new Setting<>(sharedNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), -1L).markReadOnly();
    }

    public static Setting<Integer> createReadOnlySharedNamespaceInt() {
        return new Setting<>(sharedNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), -1).markReadOnly();
    }

    public static Setting<String> createEmptyStringO() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Setting<String> createEmptyStringP() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Setting<Boolean> createTrueFlagQ() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public static Setting<Long> createLongZeroR2() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static Setting<Long> createLongZeroS2() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static Setting<Long> createLongMinusOneT() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
    }

    public static Setting<String> createEmptyStringU() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Setting<String> createHiddenEmptyStringV2() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markHidden();
    }

    public static Setting<String> createHiddenEmptyStringW() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "").markHidden();
    }

    public static Setting<Long> createLongZeroX() {
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static Setting<Long> createOneHourLong() {
        // Multiplies to 3,600,000: 60 * 60 is evaluated as int (3,600), then the long literal
        // 1000L widens the product to long, which also matches the Setting<Long> target.
        return new Setting<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 60 * 60 * 1000L);
    }

    public static Setting<String> createReadOnlyEmptyStringZ() {
        return new Setting<>(defaultNamespace, StringDecoder.decode(new byte[]{}, new byte[]{}), "").markReadOnly();
    }

    /**
     * Assigns both strings before checking the value, but when value is null the exception
     * propagates out of the constructor, so no instance reaches the caller. The strings are not
     * checked and may be null.
     */
    public Setting(String key, String description, T value) {
        this.key = key;
        this.description = description;
        if (value == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        this.value = value;
    }

    /**
     * Applies the same null check as the three-argument constructor but sets both flags directly,
     * so code outside the class can create flagged settings without the private helpers.
     */
    public Setting(String key, String description, T value, boolean readOnly, boolean hidden) {
        this.key = key;
        this.description = description;
        if (value == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        this.value = value;
        this.readOnly = readOnly;
        this.hidden = hidden;
    }

    /**
     * Replaces the value and returns this for chaining. Unlike the constructors, it stores null
     * without complaint, and it ignores readOnly.
     */
    public Setting<T> setValue(T value) {
        this.value = value;
        return this;
    }
    /**
     * Returns this, so calls such as setKey(a).setDescription(b) chain on one instance; the string
     * is stored as given, null included.
     */
    public Setting<T> setKey(String key) {
        this.key = key;
        return this;
    }
    /**
     * Stores the string as given and returns the same instance.
     */
    public Setting<T> setDescription(String description) {
        this.description = description;
        return this;
    }
}
