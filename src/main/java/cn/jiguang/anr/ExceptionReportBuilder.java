/*
 * Turns a Throwable into JSON for an error report. buildErrorReport drives the work: it asks
 * buildStackTraces for one entry per CrashReport and buildThreadsJson for a snapshot of all
 * threads, then adds device, package and SDK fields. Both of those builders pass each FrameList to
 * putThreadInfos, which turns every StackFrame into an object through putDeviceInfo. Nearly every
 * field is written only when its value is non-null, and empty objects and arrays are mostly
 * dropped, so absent data leaves keys out. buildErrorReport stores a fresh CompactUuid in the
 * static sessionInfo field, which buildSdkInfo reads later, so buildSdkInfo can include an id only
 * after a report has been built.
 */
package cn.jiguang.anr;

import android.content.Context;

import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.identity2.CompactUuid;
import cn.jiguang.identity2.CrashContext;
import cn.jiguang.identity2.CrashReport;
import cn.jiguang.identity2.FrameList;
import cn.jiguang.identity2.SessionInfo;
import cn.jiguang.identity2.StackFrame;
import cn.jiguang.identity2.ThreadReport;
import cn.jiguang.cp.DeviceIdManager;
import cn.jiguang.deviceinfo.DeviceInfo;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ExceptionReportBuilder {

    // Identifier created for the last error report; reused by buildSdkInfo
    public static CompactUuid sessionInfo;

    /**
     * Only a CrashWrapper yields thread data; any other Throwable falls through to return null.
     * The id of the wrapper's thread is the only entry in the list handed to snapshotAllThreads.
     */
    public static JSONArray buildThreadsJson(Throwable throwable) {
        try {
            if (throwable instanceof CrashWrapper) {
                CrashWrapper wrapper = (CrashWrapper) throwable;
                ConfigLoader configLoader = new ConfigLoader();
                ThreadSnapshotter threadSnapshotter = new ThreadSnapshotter(configLoader);
                List<Long> crashThreadId = new ArrayList<>();
                // getThread() is expected to be non-null here. A NullPointerException is not
                // caught by the JSONException handler and would reach the caller.
                crashThreadId.add(wrapper.getThread().getId());
                List<ThreadReport> threadReports = threadSnapshotter.snapshotAllThreads(crashThreadId);
                // A null or empty snapshot skips the loop and ends in the final return null.
                if (threadReports != null && threadReports.size() > 0) {
                    JSONArray array = new JSONArray();
                    int size = threadReports.size();
                    for(int i = 0; i < size; i++) {
                        JSONObject json = new JSONObject();
                        ThreadReport thread = threadReports.get(i);
                        // Null entries in the snapshot are skipped and add nothing to the array.
                        if (thread != null) {
                            if (thread.getThreadId() != null)
                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thread.getThreadId());
                            if (thread.getPriority() != null)
                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thread.getPriority());
                            if (thread.getName() != null)
                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thread.getName());
                            if (thread.getState() != null)
                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thread.getState());
                            if (thread.getCrashed() != null)
                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thread.getCrashed());
                            if (thread.getCurrent() != null)
                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thread.getCurrent());
                            // The frames are nested inside this thread's own object under a key
                            // written by putThreadInfos, rather than being added to the array.
                            if (thread.getFrameList() != null)
                                putThreadInfos(json, thread.getFrameList());
                            if (thread.getDaemon() != null)
                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thread.getDaemon());
                            // A thread whose getters all return null leaves an empty object, which
                            // is dropped. For example, three reports with one all-null give an
                            // array of two.
                            if (json.length() > 0)
                                array.put(json);
                        }
                    }
                    // If every thread produced an empty object, null is returned instead of an
                    // empty array. buildErrorReport checks for both null and zero length.
                    if (array.length() > 0)
                        return array;
                }
            }
        } catch (JSONException e) {
            // One failed put discards the whole array built so far, and the method returns null.
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return null;
    }

    /**
     * Builds a session object in which only the device id is written without a null check. Because
     * the catch covers any Throwable, a null sessionInfo also ends in a logged error and a null
     * result instead of an exception.
     */
    public static JSONObject buildSessionJson(Context context, SessionInfo sessionInfo) {
        JSONObject session;
        try {
            session = new JSONObject();
            if (sessionInfo.getSessionId() != null)
                session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.getSessionId().toString());
            String deviceId = DeviceIdManager.getDeviceId(context);
            // With org.json, putting a null value removes the key, so a null device id leaves this
            // field absent rather than failing.
            session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            if (sessionInfo.getInitialState() != null)
                session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.getInitialState());
            Date sessionDate = sessionInfo.getStartDate();
            if (sessionDate != null)
                session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DateUtils.formatDate(sessionDate));
            SessionInfo.ReportType reportType = sessionInfo.getReportType();
            if (reportType != null)
                session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportType.name().toLowerCase(Locale.ROOT));
            if (sessionInfo.getRelease() != null)
                session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.getRelease());
            int depth = sessionInfo.getDepth();
            // A depth of zero or less is treated as unset and omitted.
            if (depth > 0)
                session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), depth);
            if (sessionInfo.getEnvironment() != null)
                session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.getEnvironment());
            if (sessionInfo.getTimestamp() != null)
                session.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DateUtils.formatDate(sessionInfo.getTimestamp()));
        } catch (Throwable e) {
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
        return session;
    }

    /**
     * A report exists only if at least one stack trace does: without traces the method returns
     * null before any other field is added. Thread, device, version, id, sample and package
     * sections follow in a fixed order into one object.
     */
    public static JSONObject buildErrorReport(Context context, Throwable throwable) {
        JSONObject json = null;
        try {
            json = new JSONObject();

            JSONArray stackTraces = buildStackTraces(context, throwable);
            if (stackTraces == null || stackTraces.length() <= 0)
                return null;
            JSONObject javaException = new JSONObject();
            javaException.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackTraces);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), javaException);

            if (throwable instanceof CrashWrapper) {
                CrashContext crashContext = ((CrashWrapper) throwable).getCrashContext();
                // A CrashContext that is present must have a non-null type, because a null type
                // would throw past the JSONException handler. The comparison ignores case, and a
                // match adds one fixed decoded value.
                if (crashContext != null && crashContext.getType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // The thread section is optional. A null or empty result simply leaves it out, and the
            // array is wrapped in one more object before being attached.
            JSONArray crashedThread = buildThreadsJson(throwable);

            if (crashedThread != null && crashedThread.length() > 0) {
                JSONObject thread = new JSONObject();
                thread.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashedThread);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thread);
            }

            // The time recorded is when the report is built, not when the Throwable was raised.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DateUtils.formatDate(DateUtils.now()));

            JSONObject deviceInfo = new JSONObject();
            // Three separate device sections, from DeviceInfo's runtime, stored and cached
            // sources, share one nested object.
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.buildRuntimeInfo(context));
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.loadStoredJson(context));
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.loadCachedJson(context));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfo);

            // The SDK version code is written as a string, not as a number.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.toString(JCoreBootstrap.sdkVersionCode));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Each call replaces the shared field, so buildSdkInfo(true) reflects the most
            // recently built report. The replacement stays in place even if a later put in this
            // method fails.
            sessionInfo = new CompactUuid();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.toString());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.buildSampleJson());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.buildPackageInfo(context));
        } catch (JSONException e) {
            // On failure the partly built object is discarded and null is returned. The
            // sessionInfo field may already hold the new id by this point.
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
        return json;
    }

    /**
     * Returns a two-field object: one fixed decoded value plus the message. A null message leaves
     * its key absent, following org.json put semantics.
     */
    public static JSONObject wrapMessage(String message) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        } catch (JSONException e) {
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
        return json;
    }

    /**
     * The id is included only when it is requested and buildErrorReport has already set
     * sessionInfo; otherwise the result holds only the nested SDK object.
     */
    public static JSONObject buildSdkInfo(boolean containSdkId) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (containSdkId && sessionInfo != null)
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.toString());

            JSONObject sdkJson = new JSONObject();
            // ActionManager writes its version fields into sdkJson in place before the tag is
            // added beside them.
            ActionManager.getInstance().wrapSdkVersionInfo(sdkJson);
            sdkJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), JCoreBootstrap.sdkTag);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkJson);
        } catch (JSONException e) {
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
        return json;
    }

    /**
     * Unlike the other helpers, this one adds the nested object even when both type and
     * description are null. An empty object is still written whenever crashContext itself is
     * non-null.
     */
    public static void putClassInfo(JSONObject json, CrashContext crashContext) {
        if (crashContext == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject();
            if (crashContext.getType() != null)
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashContext.getType());
            if (crashContext.getDescription() != null)
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashContext.getDescription());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Copies up to fifteen StackFrame fields into the object it is given, skipping null ones. The
     * caller passes a fresh object for each frame.
     */
    public static void putDeviceInfo(JSONObject deviceInfo, StackFrame stackFrame) {
        if (stackFrame == null)
            return;

        try {
            if (stackFrame.getInstructionAddress() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getInstructionAddress());
            if (stackFrame.getFileName() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getFileName());
            if (stackFrame.getFunction() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getFunction());
            if (stackFrame.getInApp() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getInApp());
            if (stackFrame.getLineNumber() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getLineNumber());
            if (stackFrame.getModule() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getModule());
            if (stackFrame.getPackageName() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getPackageName());
            if (stackFrame.getAbsolutePath() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getAbsolutePath());
            if (stackFrame.getColumnNumber() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getColumnNumber());
            if (stackFrame.getContextLine() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getContextLine());
            if (stackFrame.getNative() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getNative());
            if (stackFrame.getPlatform() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getPlatform());
            if (stackFrame.getImageAddress() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getImageAddress());
            if (stackFrame.getSymbolAddress() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getSymbolAddress());
            if (stackFrame.getRawFunction() != null)
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackFrame.getRawFunction());
        } catch (JSONException e) {
            // Fields written before a failed put stay in the object. putThreadInfos then keeps
            // that partial frame object if it is non-empty.
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * The first parameter is the object written into and the second is the frame list, despite
     * their names. The result is nested under one key in the target.
     */
    public static void putThreadInfos(JSONObject crashedThreadArray, FrameList threadJson) {
        if (threadJson == null)
            return;

        try {
            JSONObject threadInfo = new JSONObject();
            // No frames means nothing is written at all, even when metadata is present. This check
            // comes before the metadata put for that reason.
            if (threadJson.getFrames() == null || threadJson.getFrames().size() <= 0)
                return;

            if (threadJson.getMetadata() != null)
                threadInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), threadJson.getMetadata());

            int size = threadJson.getFrames().size();
            JSONArray servers = new JSONArray();
            for (int i = 0; i < size; i++) {
                JSONObject server = new JSONObject();
                // Each element is cast to StackFrame, so a list holding any other type would throw
                // ClassCastException, which is not caught here.
                StackFrame frame = (StackFrame) threadJson.getFrames().get(i);
                if (frame == null)
                    continue;
                putDeviceInfo(server, frame);
                // Frames with no non-null fields are dropped. For example, five frames with one
                // null and one all-null produce three objects.
                if (server.length() > 0)
                    servers.put(server);
            }

            if (servers.length() > 0)
                threadInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), servers);

            // threadInfo can be empty only when metadata is null and no frame produced any field.
            if (threadInfo.length() > 0)
                crashedThreadArray.put(StringDecoder.decode(new byte[]{}, new byte[]{}), threadInfo);
        } catch (JSONException e) {
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * ChannelFactory.convert turns the Throwable into a list of CrashReport, and each non-null
     * report becomes one trace object. Only JSONException is caught; anything else thrown by
     * convert reaches buildErrorReport.
     */
    public static JSONArray buildStackTraces(Context context, Throwable throwable) {
        try {
            ConfigLoader configLoader = new ConfigLoader();
            ChannelFactory channelFactory = new ChannelFactory(configLoader);
            List<CrashReport> crashReportList = channelFactory.convert(throwable);
            if (crashReportList == null || crashReportList.size() <= 0)
                return null;
            JSONArray array = new JSONArray();
            int size = crashReportList.size();
            for (int i = 0; i < size; i++) {
                JSONObject trace = new JSONObject();
                CrashReport crashReport = crashReportList.get(i);
                if (crashReport == null)
                    continue;
                // This runs first and writes an object whenever the context is non-null, so such a
                // trace always passes the length check below.
                putClassInfo(trace, crashReport.getCrashContext());
                if (crashReport.getType() != null)
                    trace.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashReport.getType());
                if (crashReport.getMessage() != null)
                    trace.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashReport.getMessage());
                if (crashReport.getModule() != null)
                    trace.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashReport.getModule());
                if (crashReport.getThreadId() != null)
                    trace.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashReport.getThreadId());
                if (crashReport.getFrameList() != null)
                    putThreadInfos(trace, crashReport.getFrameList());
                if (trace.length() > 0)
                    array.put(trace);
            }
            // An empty result is returned as null, which makes buildErrorReport return null for
            // the whole report.
            if (array.length() > 0)
                return array;
        } catch (JSONException e) {
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }

        return null;
    }

}
