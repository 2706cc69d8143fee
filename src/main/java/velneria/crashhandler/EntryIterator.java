/*
 * Turns each stored crash text file into a packed CacheEntry as it is iterated. For each file,
 * readEntry builds a fresh bundle from ErrorFactory and wraps the text in a Throwable whose
 * printStackTrace writes it out. It then passes that Throwable through four collectors before
 * packing the bundle. The collector receives an EntryIteratorReport bound to this iterator, and
 * that report reads currentFile, so report details depend on next() having set it.
 */
package velneria.crashhandler;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import reporter.io.FileUtils;
import velneria.lannoTec.CrashReport;
import reporting.tasks.crash.plugins.CrashFileAttacher;
import reporting.tasks.crash.plugins.CrashReportCollector;
import sdk.crash.report.collectors.ReportFileChecker;
import sdk.crash.report.collectors.ReportLogger;
import tll.rtle.rtle.support.StringDecoder;

public class EntryIterator implements Iterator<CacheEntry> {

    public final List files;

    public final Context context;

    public final CrashReport crashReport;

    /**
     * Walks files in list order, and hasNext and next both delegate to it.
     */
    public Iterator<File> fileIterator;

    public CrashReportCollector collector;

    public CrashFileAttacher fileAttacher;

    /**
     * Each next() call sets this field; it stays null until the first call. Both remove and
     * EntryIteratorReport read it.
     */
    public File currentFile;

    public ReportFileChecker reportFileChecker;

    public ReportLogger logger;

    public EntryIterator(List files, Context context, CrashReport crashReport) {
        this.files = files;
        this.context = context;
        this.crashReport = crashReport;
        fileIterator = this.files.iterator();
        collector = new CrashReportCollector(this.context, new EntryIteratorReport(this));
        fileAttacher = new CrashFileAttacher();
        reportFileChecker = new ReportFileChecker(this.context);
        logger = new ReportLogger();
    }

    @Override
    public boolean hasNext() {
        return fileIterator.hasNext();
    }

    public CacheEntry nextEntry() {
        currentFile = fileIterator.next();
        return readEntry(currentFile);
    }

    public final CacheEntry readEntry(File file) {
        final String content = FileUtils.readText(file);
        // Missing or empty text yields a null entry, so callers of next() must accept null.
        if (content == null || content.length() == 0) {
            return null;
        }

        final CacheBundle bundle = ErrorFactory.create(context, null);
        // Hands the stored text to the collectors as the stack trace of a throwable
        Throwable crash = new Throwable() {
            @Override
            public void printStackTrace(PrintWriter writer) {
                writer.write(content);
                writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        };

        // Each collector runs in its own try, so a failure in one still lets the others and the
        // final pack run.
        try {
            collector.collect(bundle, null, crash);
        } catch (Throwable ignored) {
        }
        try {
            fileAttacher.collect(bundle, null, crash);
        } catch (Throwable ignored) {
        }
        try {
            reportFileChecker.collect(bundle, null, crash);
        } catch (Throwable ignored) {
        }
        try {
            logger.collect(bundle, null, crash);
        } catch (Throwable ignored) {
        }

        // A failing pack also yields null instead of ending the iteration.
        try {
            return bundle.pack(context);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public void remove() {
        currentFile.delete();
    }

    @Override
    public CacheEntry next() {
        return nextEntry();
    }

    public static File currentFileOf(EntryIterator iterator) {
        return iterator.currentFile;
    }
}
