/*
 * Builds one ThreadReport per thread from a thread-to-stack map, normally taken from
 * Thread.getAllStackTraces. snapshotThreads adds the calling thread if the map lacks it. For each
 * entry it copies name, priority, id, daemon flag and state, parses the stack with the shared
 * StackTraceParser, and marks the report focused when the thread is the caller or its id is in
 * triggeredIds.
 */
package cn.jiguang.anr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jiguang.identity2.FrameList;
import cn.jiguang.identity2.ThreadReport;
import cn.jiguang.identity2.StackFrame;
import cn.jiguang.deviceinfo.ThreadUtils;

/**
 * 当前应用的所有线程的快照.
 */
public final class ThreadSnapshotter {

    /**
     * 堆栈元素的解析器.
     */
    public final StackTraceParser stackParser;

    public ThreadSnapshotter(StackTraceParser stackParser) {
        this.stackParser = stackParser;
    }

    /**
     * 使用线程状态构建ThreadReport对象.
     */
    private ThreadReport buildThreadInfo(boolean currentThread, StackTraceElement[] stackTraceElementList, Thread thread) {
        final ThreadReport threadInfo = new ThreadReport();
        threadInfo.setName(thread.getName());
        threadInfo.setPriority(thread.getPriority());
        threadInfo.setId(thread.getId());
        threadInfo.setDaemon(thread.isDaemon());
        threadInfo.setState(thread.getState().name());
        threadInfo.setFocused(currentThread);
        threadInfo.setSystemThread(ThreadUtils.isSystemThread(thread));

        // May be null when the thread has no stack elements; the FrameList is built from it as is.
        final List<StackFrame> frames = stackParser.parseElements(stackTraceElementList);
        final FrameList frameList = new FrameList(frames);
        // Every thread's frame list is marked current, whether or not the thread is focused.
        frameList.setCurrent(Boolean.TRUE);
        threadInfo.setFrames(frameList);

        return threadInfo;
    }

    /**
     * 快照所有线程.
     *
     * @param triggeredIds 需标记的线程id
     */
    public List<ThreadReport> snapshotAllThreads(List<Long> triggeredIds) {
        // Thread.getAllStackTraces returns a fresh map, so the insertion done by snapshotThreads
        // touches no shared state.
        return snapshotThreads(Thread.getAllStackTraces(), triggeredIds);
    }

    /**
     * 构建所有线程ThreadReport对象的列表.
     *
     * @param allStackTraces 获取的所有线程
     * @param triggeredIds   需标记的线程id
     */
    public List<ThreadReport> snapshotThreads(Map<Thread, StackTraceElement[]> allStackTraces, List<Long> triggeredIds) {
        List<ThreadReport> threadInfoList = null;
        Thread currentThread = Thread.currentThread();
        // An empty map gives null, not an empty list, and the calling thread is not added in that
        // case.
        if (!allStackTraces.isEmpty()) {
            threadInfoList = new ArrayList<ThreadReport>();

            // This writes into the caller's map, so a map passed in must be mutable.
            if (!allStackTraces.containsKey(currentThread)) {
                allStackTraces.put(currentThread, currentThread.getStackTrace());
            }

            for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
                final Thread thread = entry.getKey();
                final StackTraceElement[] stackTraceElements = entry.getValue();
                // Reference equality works because the map keys are the Thread objects themselves;
                // a null triggeredIds marks only the calling thread, and getId autoboxes to match
                // the Long elements.
                final boolean isCurrent = (thread == currentThread) || (triggeredIds != null && triggeredIds.contains(thread.getId()));
                threadInfoList.add(buildThreadInfo(isCurrent, stackTraceElements, entry.getKey()));
            }

        }
        return threadInfoList;
    }
}
