/*
 * Checks whether up to ten optional classes are present on the classpath and records each outcome
 * in a static flag. Each probe tests its own bit in the shared loadedBits mask, sets that bit,
 * then calls Class.forName and logs the outcome with the updated mask. Constructing a
 * ModuleLoader, usually through getInstance, runs all ten probes in a fixed order and stores their
 * results in the static flags. The instance query methods read those flags, and isAnyModuleLoaded
 * combines the flags for modules one, two and five.
 */
package cn.jiguang.appinfo;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jiguang.log2.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class ModuleLoader {

    /**
     * Result of probe one as stored by the constructor. It stays false until that assignment runs,
     * and the probe's repeat path returns this value instead of checking again.
     */
    public static boolean moduleOneLoaded;
    /**
     * Each flag below serves the probe of the same name in the same way, storing its result and
     * answering its repeat calls.
     */
    public static boolean moduleTwoLoaded;
    public static boolean moduleThreeLoaded;
    public static boolean moduleFourLoaded;
    public static boolean moduleFiveLoaded;
    public static boolean moduleSevenLoaded;
    public static boolean moduleSixLoaded;
    public static boolean moduleEightLoaded;
    public static boolean moduleNineLoaded;
    public static boolean moduleTenLoaded;



    public static final Object lock = new Object();
    /**
     * Created lazily by getInstance. Being volatile, a thread that reads a non-null reference also
     * sees the flags the constructor wrote before the reference was stored.
     */
    public static volatile ModuleLoader instance = null;

    /**
     * Runs every probe once and stores each result. Probe seven runs before probe six, so their
     * bits reach loadedBits in that order, and the logged mask values reflect it.
     */
    public ModuleLoader() {
        moduleOneLoaded = loadModuleOne();
        moduleTwoLoaded = loadModuleTwo();
        moduleThreeLoaded = loadModuleThree();
        moduleFourLoaded = loadModuleFour();
        moduleFiveLoaded = loadModuleFive();
        moduleSevenLoaded = loadModuleSeven();
        moduleSixLoaded = loadModuleSix();
        moduleEightLoaded = loadModuleEight();
        moduleNineLoaded = loadModuleNine();
        moduleTenLoaded = loadModuleTen();
    }

    /**
     * Builds the shared instance only while the field is null, so later calls reuse it without
     * probing again.
     */
    public static ModuleLoader getInstance() {
        if (instance == null) {
            instance = new ModuleLoader();
        }
        return instance;
    }

    /**
     * Probe one owns bit 0 (value 1) of loadedBits.
     */
    public static boolean loadModuleOne() {
        boolean result = false;
        int bit = 0;
        try {
            // A set bit means this probe already ran, so it logs and returns the stored flag
            // rather than looking the class up a second time.
            if ((loadedBits.intValue() & 1) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleOneLoaded;
            }
            // The bit is set before the lookup, so a failed lookup still marks the probe as done.
            // Because the bit was clear, adding 1 has the same effect as OR-ing it in. addAndGet
            // returns the whole new mask: 0 becomes 1, or 6 becomes 7 if probes two and three ran
            // first.
            bit = loadedBits.addAndGet(1);
            // If the named class is absent, this throws ClassNotFoundException and result stays
            // false. Other errors from loading or initialising the class are not caught and
            // propagate out of the method.
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result = true;
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        // The logged number is the full mask returned by addAndGet, not a bit index.
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + bit);
        return result;
    }

    /**
     * Follows probe one's pattern for bit 1 (value 2). Here result starts true and the catch
     * clears it, which gives the same outcome.
     */
    public static boolean loadModuleTwo() {
        boolean result = true;
        int bit = 0;
        try {
            if ((loadedBits.intValue() & (1 << 1)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleTwoLoaded;
            }
            // With only probe one done, adding 2 takes the mask from 1 to 3.
            bit = loadedBits.addAndGet(1 << 1);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            result = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + bit);
        return result;
    }

    /**
     * Probe three owns bit 2 (value 4).
     */
    public static boolean loadModuleThree() {
        boolean result = true;
        int value = 0;
        try {
            if ((loadedBits.intValue() & (1 << 2)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleThreeLoaded;
            }
            // With probes one and two done, the mask goes from 3 to 7.
            value = loadedBits.addAndGet(1 << 2);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            result = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        return result;
    }

    /**
     * Probe four owns bit 3 (value 8).
     */
    public static boolean loadModuleFour() {
        boolean state = true;
        int index = 0;
        try {
            if ((loadedBits.intValue() & (1 << 3)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleFourLoaded;
            }
            // Following probes one to three, the mask goes from 7 to 15.
            index = loadedBits.addAndGet(1 << 3);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            state = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + state + StringDecoder.decode(new byte[]{}, new byte[]{}) + index);
        return state;
    }

    /**
     * Probe five owns bit 4 (value 16). Its flag is one of the three that isAnyModuleLoaded
     * checks.
     */
    public static boolean loadModuleFive() {
        boolean result = true;
        int status = 0;
        try {
            if ((loadedBits.intValue() & (1 << 4)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleFiveLoaded;
            }
            // Following probes one to four, the mask goes from 15 to 31.
            status = loadedBits.addAndGet(1 << 4);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            result = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
        return result;
    }

    /**
     * Probe six owns bit 5 (value 32), but the constructor calls it after probe seven.
     */
    public static boolean loadModuleSix() {
        boolean result = true;
        int bit = 0;
        try {
            if ((loadedBits.intValue() & (1 << 5)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleSixLoaded;
            }
            // In constructor order the mask is 95 here, which is 31 plus probe seven's 64, so
            // adding 32 gives 127.
            bit = loadedBits.addAndGet(1 << 5);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            result = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + bit);
        return result;
    }

    /**
     * Probe seven owns bit 6 (value 64).
     */
    public static boolean loadModuleSeven() {
        boolean success = true;
        int status = 0;
        try {
            if ((loadedBits.intValue() & (1 << 6)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleSevenLoaded;
            }
            // When called from the constructor, the mask goes from 31 to 95, because bit 5 is
            // still clear at this point.
            status = loadedBits.addAndGet(1 << 6);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            success = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + success + StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
        return success;
    }

    /**
     * Probe eight owns bit 7 (value 128).
     */
    public static boolean loadModuleEight() {
        boolean result = true;
        int bit = 0;
        try {
            if ((loadedBits.intValue() & (1 << 7)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleEightLoaded;
            }
            bit = loadedBits.addAndGet(1 << 7);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            result = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + bit);
        return result;
    }

    /**
     * Probe nine owns bit 8 (value 256).
     */
    public static boolean loadModuleNine() {
        boolean success = true;
        int value = 0;
        try {
            if ((loadedBits.intValue() & (1 << 8)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleNineLoaded;
            }
            value = loadedBits.addAndGet(1 << 8);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            success = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + success + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        return success;
    }

    /**
     * Probe ten owns bit 9 (value 512).
     */
    public static boolean loadModuleTen() {
        boolean result = true;
        int status = 0;
        try {
            if ((loadedBits.intValue() & (1 << 9)) != 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return moduleTenLoaded;
            }
            // After the constructor has run all ten probes, this returns 1023, with bits 0 to 9
            // all set.
            status = loadedBits.addAndGet(1 << 9);
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            result = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
        return result;
    }

    /**
     * Returns true when at least one of the flags for probes two, one and five is set. The other
     * seven flags do not affect the answer.
     */
    public boolean isAnyModuleLoaded(Context context) {
        boolean result;
        if (!moduleTwoLoaded && !moduleOneLoaded && !moduleFiveLoaded) {
            result = false;
        } else {
            result = true;
        }
        // Logs the combined answer on every call.
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
        return result;
    }

    /**
     * Reads the static flag, so every instance and every caller see the same value.
     */
    public boolean isModuleTwoLoaded() {
        return moduleTwoLoaded;
    }

    public boolean isModuleOneLoaded() {
        return moduleOneLoaded;
    }

    public boolean isModuleFiveLoaded() {
        return moduleFiveLoaded;
    }

    // One bit per probe; a set bit means that probe has already run.
    public static AtomicInteger loadedBits = new AtomicInteger(0);

}
