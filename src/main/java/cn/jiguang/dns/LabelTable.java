/*
 * Builds, once at class load, a static CodeTable holding four decoded texts under indices 0 to 3,
 * plus parallel four-entry names and hints arrays. label reads a text from that table by index.
 */
package cn.jiguang.dns;

import tll.rtle.rtle.support.StringDecoder;

public final class LabelTable {

    public static String[] names;
    public static String[] hints;

    /**
     * Relies on the static block having filled setting; only indices 0 to 3 were ever added.
     */
    public static final String label(final int index) {

        return setting.getText(index);
    }

    public static CodeTable setting;

    static {
        setting = new CodeTable(StringDecoder.decode(new byte[]{},
                new byte[]{}), 3);
        names = new String[4];
        hints = new String[4];

        // The bound of 3 equals the highest index added below.
        setting.setMaximum(3);
        setting.setNumericAllowed(true);

        setting.add(0, StringDecoder.decode(new byte[]{}, new byte[]{}));

        setting.add(1, StringDecoder.decode(new byte[]{}, new byte[]{}));

        setting.add(2, StringDecoder.decode(new byte[]{}, new byte[]{}));

        setting.add(3, StringDecoder.decode(new byte[]{}, new byte[]{}));

        names[0] = StringDecoder.decode(new byte[]{}, new byte[]{});
        names[1] = StringDecoder.decode(new byte[]{}, new byte[]{});
        names[2] = StringDecoder.decode(new byte[]{}, new byte[]{});
        names[3] = StringDecoder.decode(new byte[]{},
                new byte[]{});

        hints[0] = StringDecoder.decode(new byte[]{}, new byte[]{});

        hints[1] = StringDecoder.decode(new byte[]{}, new byte[]{});

        hints[2] = StringDecoder.decode(new byte[]{},
                new byte[]{});

        hints[3] = StringDecoder.decode(new byte[]{},
                new byte[]{});

    }

}
