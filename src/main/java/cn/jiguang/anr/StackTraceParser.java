/*
 * Turns a stack trace array into StackFrame objects, copying class, method, file, line and native
 * flag. Each frame is marked filtered when its class name contains one of two decoded substrings,
 * and the list is reversed so the outermost caller comes first.
 */
package cn.jiguang.anr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jiguang.identity2.StackFrame;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 异常堆栈元素的解析器.
 */
public final class StackTraceParser {

    /**
     * 将异常堆栈中的元素，解析成{@link cn.jiguang.identity2.StackFrame}的列表.
     */
    public List<StackFrame> parseElements(StackTraceElement[] elements) {
        // Null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (elements == null || elements.length <= 0) {
            return null;
        }
        final List<StackFrame> frameList = new ArrayList<StackFrame>();
        for (StackTraceElement element : elements) {
            // Null elements are skipped, so the output can be shorter than the input.
            if (element != null) {
                final String className = element.getClassName();
                final StackFrame frame = new StackFrame();
                frame.setFiltered(Boolean.valueOf(matchesClassFilter(className)));
                frame.setClassName(className);
                frame.setMethodName(element.getMethodName());
                frame.setFileName(element.getFileName());
                // StackTraceElement reports a negative line number when it is unknown or native;
                // such frames keep the StackFrame default.
                if (element.getLineNumber() >= 0) {
                    frame.setLineNumber(element.getLineNumber());
                }
                frame.setNative(Boolean.valueOf(element.isNativeMethod()));
                frameList.add(frame);
            }
        }
        Collections.reverse(frameList);
        return frameList;
    }

    /**
     * 类名是否匹配过滤条件.
     */
    public boolean matchesClassFilter(String className) {
        // Null or empty names never match.
        if (className == null || className.isEmpty()) {
            return false;
        }
        return className.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || className.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
