/*
 * Supplies report details to CrashReportCollector from the iterator's CrashReport and from the
 * file the iterator is currently reading.
 */
package velneria.crashhandler;

import reporting.tasks.crash.plugins.CrashReportCollector;
import tll.rtle.rtle.support.StringDecoder;

public class EntryIteratorReport implements CrashReportCollector.ReportInfo {

    public final EntryIterator iterator;

    public EntryIteratorReport(EntryIterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public String getTimestamp() {
        return iterator.crashReport.timestamp;
    }

    @Override
    public String getDeviceModel() {
        return iterator.crashReport.deviceModel;
    }

    /**
     * Cuts the file name at the last decoded separator only when that separator is after position
     * 0. With the separator at index 5, the first five characters are returned; a missing or
     * leading separator leaves the name whole.
     */
    @Override
    public String getReportName() {
        String name = EntryIterator.currentFileOf(iterator).getName();
        int index = name.lastIndexOf(StringDecoder.decode(new byte[]{126}, new byte[]{80, 91}));
        if (index > 0) {
            name = name.substring(0, index);
        }
        return name;
    }

    @Override
    public String getBuildId() {
        return iterator.crashReport.buildId;
    }
}
