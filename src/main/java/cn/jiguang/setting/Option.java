/*
 * Holds a named, labelled setting of any value type with enabled and forced flags, all as public
 * fields. The constructor rejects a null value. The factories build presets with decoded names and
 * labels, and only the counter preset starts enabled, through the private enable. setValue returns
 * this for chaining.
 */
package cn.jiguang.setting;

import tll.rtle.rtle.support.StringDecoder;

public class Option<T> {

	public String name;

	public String label;

	public boolean enabled = false;
	/**
	 * No method sets this; it changes only through the public field.
	 */
	public boolean forced = false;

	public T value;

	public Option(String name, String label, T value) {
		this.name = name;
		this.label = label;
		// Only the initial value is checked; setValue and the public field accept anything
		// afterwards.
		if (value == null) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		this.value = value;
	}

	/**
	 * The only preset that starts enabled, with a Long zero as its value.
	 */
	public static Option<Long> createCounterOption() {
		return new Option<Long>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L).enable();
	}

	public static Option<String> createNameOption() {
		return new Option<String>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
	}

	public static Option<String> createLabelOption() {
		return new Option<String>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
	}

	public static Option<String> createValueOption() {
		return new Option<String>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
	}

	public static Option<String> createForcedOption() {
		return new Option<String>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
	}

	private Option<T> enable() {
		this.enabled = true;
		return this;
	}

	public Option<T> setValue(T value) {
		this.value = value;
		return this;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public T getValue() {
		return value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isForced() {
		return forced;
	}
}
