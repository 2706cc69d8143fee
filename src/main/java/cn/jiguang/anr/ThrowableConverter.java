/*
 * Turns a throwable and its chain of causes into CrashReport objects, deepest cause first.
 * flattenCauses walks getCause, unwraps any CrashWrapper to take its throwable, context, thread
 * and frame flag, and calls buildReport for each level. convert copies the resulting deque to a
 * list. buildReport parses the stack with the shared StackTraceParser and returns null for a
 * non-empty stack whose thread fails isTargetThread and whose frames have none marked filtered.
 */
package cn.jiguang.anr;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jiguang.identity2.CrashContext;
import cn.jiguang.identity2.CrashReport;
import cn.jiguang.identity2.FrameList;
import cn.jiguang.identity2.StackFrame;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 异常转{@link cn.jiguang.identity2.CrashReport}.
 */
public final class ThrowableConverter {

    /**
     * 堆栈元素的解析器.
     */
    public final StackTraceParser stackParser;

    public ThrowableConverter(StackTraceParser stackParser) {
        this.stackParser = stackParser;
    }

    /**
     * 异常转化为{@link cn.jiguang.identity2.CrashReport}.
     *
     * @param throwable can't be null
     */
    private CrashReport buildReport(Throwable throwable, CrashContext crashContext, Thread thread, boolean isCurrent) {
        // 移除异常类名的包名前缀，提取异常所在包名
        Package p = throwable.getClass().getPackage();
        // This is the full name including the package; the package part is stripped below when the
        // class has a Package.
        String className = throwable.getClass().getName();
        final CrashReport report = new CrashReport();
        final String message = throwable.getMessage();
        if (p != null) {
            // replace removes every occurrence of the package name plus the decoded suffix, not
            // only a leading one.
            className = className.replace(p.getName() + StringDecoder.decode(new byte[]{16}, new byte[]{62, 88}), "");
        }
        final String packageName = p != null ? p.getName() : null;

        final List<StackFrame> frames = stackParser.parseElements(throwable.getStackTrace());
        // A null or empty frame list skips the filter, so such a level is still reported, just
        // without frames.
        if (frames != null && !frames.isEmpty()) {
            // 仅接受指定线程或含匹配帧的堆栈
            if (!isTargetThread(thread) && !hasMatchingFrame(frames)) {
                return null;
            }
            final FrameList frameList = new FrameList(frames);
            // Frames are marked current only when a wrapper asked for it; plain throwables leave
            // the flag unset.
            if (isCurrent) {
                frameList.setCurrent(Boolean.TRUE);
            }
            report.setFrames(frameList);
        }
        // The thread id is copied only when a thread is present.
        if (thread != null) {
            report.setThreadId(thread.getId());
        }
        report.setClassName(className);
        report.setContext(crashContext);
        report.setPackageName(packageName);
        report.setMessage(message);

        return report;
    }

    private List<CrashReport> toList(Deque<CrashReport> deque) {
        // ArrayDeque iterates from first to last, so the list keeps the deepest cause at index 0.
        return new ArrayList<CrashReport>(deque);
    }

    public List<CrashReport> convert(Throwable currentException) {
        return toList(flattenCauses(currentException));
    }

    public boolean isTargetThread(Thread thread) {
        // Matches threads whose name contains a decoded substring; a null name never matches.
        return thread.getName() != null && thread.getName().contains(StringDecoder.decode(new byte[]{}, new byte[]{(byte) 0xaa, (byte) 0xca}));
    }

    /**
     * 检查堆栈中是否有匹配过滤条件的帧.
     */
    public boolean hasMatchingFrame(List<StackFrame> frames) {
        boolean sdkFrameFound = false;
        for (StackFrame frame : frames) {
            // Stops at the first frame flagged by StackTraceParser.matchesClassFilter; an empty
            // list gives false.
            if (sdkFrameFound || frame.isFiltered()) {
                sdkFrameFound = true;
                break;
            }
        }
        return sdkFrameFound;
    }

    /**
     * 将异常的引起层层展开，设为{@link cn.jiguang.identity2.CrashReport}的双端队列.
     */
    public Deque<CrashReport> flattenCauses(Throwable currentException) {
        final Deque<CrashReport> deque = new ArrayDeque<CrashReport>();
        final Set<Throwable> discovered = new HashSet<Throwable>();
        CrashContext context;
        Thread thread;
        boolean isCurrent;
        Throwable throwable = currentException;

        // discovered.add returns false for a throwable already seen here, which ends the walk on a
        // cyclic cause chain instead of looping forever.
        while (throwable != null && discovered.add(throwable)) {
            if (throwable instanceof CrashWrapper) {
                final CrashWrapper wrapper = (CrashWrapper) throwable;
                context = wrapper.getContext();
                // The wrapper is replaced by the throwable it carries, so the wrapper itself never
                // becomes a report, and the next step follows the carried throwable's cause.
                throwable = wrapper.getThrowable();
                thread = wrapper.getThread();
                isCurrent = wrapper.shouldIncludeFrames();
            } else {
                context = null;
                // Plain throwables are attributed to the thread running this method, with no
                // context.
                thread = Thread.currentThread();
                isCurrent = false;
            }
            // addFirst puts each deeper cause ahead of those already added, so for A caused by B
            // caused by C the deque reads C, B, A.
            deque.addFirst(buildReport(throwable, context, thread, isCurrent));
            throwable = throwable.getCause();
        }

        return deque;
    }
}
