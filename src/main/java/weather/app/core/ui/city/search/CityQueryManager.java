/*
 * Runs city name lookups off the main thread and delivers the results back on it. query first
 * creates, lazily, a background HandlerThread, a ResultHandler on the main looper and a
 * QueryHandler on the background looper. It then sends the name as a message with code 101.
 * QueryHandler asks the database DAO for matching cities and sends the list to ResultHandler,
 * which passes it to the most recently registered callback. preload triggers database creation
 * separately, ahead of any query.
 */
package weather.app.core.ui.city.search;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tasks.Task;
import trade.cleanup.matrices.main.app.location.db.CloudWeatherDataBase;
import trade.cleanup.matrices.main.bean.City;
import tll.rtle.rtle.support.StringDecoder;
import weather.app.core.ui.contract.Preloader;

public class CityQueryManager implements Preloader {

    // decoder call made when the class is loaded
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public HandlerThread thread;

    public QueryHandler worker;
    public ResultHandler resultHandler;

    /**
     * Each field is created only while it is null, so repeated calls reuse one thread and one pair
     * of handlers. The order matters: the thread has to be started before thread.getLooper, which
     * waits until its looper is ready, and resultHandler has to exist before worker captures it.
     */
    public final void initHandlers() {
        if (null == thread) {
            thread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
            thread.start();
        }

        if (null == resultHandler) {
            resultHandler = new ResultHandler(Looper.getMainLooper());
        }

        if (null == worker) {
            worker = new QueryHandler(thread.getLooper(), resultHandler);
        }
    }


    public interface ResultCallback {
        void onResult(Object result);
    }

    public static class ResultHandler extends Handler {

        /**
         * One callback is shared by all queries and each query replaces it, so a result reaches
         * whichever callback is set when it arrives, not necessarily the one passed with its own
         * query.
         */
        public ResultCallback callback;

        public ResultHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            //异步回调
            callback.onResult(msg.obj);
        }

        public void setCallback(ResultCallback callback) {
            this.callback = callback;
        }
    }

    public static class QueryHandler extends Handler {

        /**
         * A weak reference, so this handler does not keep the ResultHandler alive; the manager's
         * resultHandler field holds the strong reference, and if that were cleared, results would
         * be dropped without notice.
         */
        public WeakReference<ResultHandler> resultHandlerRef;

        public QueryHandler(Looper looper, ResultHandler resultHandler) {
            super(looper);
            this.resultHandlerRef = new WeakReference<>(resultHandler);
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void handleMessage(Message msg) {
            // 101 marks a city query request
            if (msg.what == 101) {
                try {
                    List<City> list;
                    // A null or non-String payload produces an empty list instead of a query, so
                    // the callback still receives a List.
                    if (msg.obj instanceof String) {
                        String name = (String) msg.obj;
                        list = CloudWeatherDataBase.getInstance().getWeatherDao().findByName(name);
                    } else {
                        list = new ArrayList<>();
                    }
                    // what stays at its default because ResultHandler never checks it and only
                    // reads obj.
                    Message rMsg = Message.obtain();
                    rMsg.obj = list;
                    ResultHandler resultHandler = resultHandlerRef.get();
                    if (resultHandler != null) {
                        resultHandler.sendMessage(rMsg);
                    }
                } catch (Exception e) {
                    // On any failure no reply is sent, so the callback is not called for that
                    // query.
                    e.printStackTrace();
                }
            }
        }
    }

    public void query(String query, ResultCallback callback) {
        //懒加载，保证只初始化一次，后续不会销毁
        initHandlers();


        //发出查询请求
        Message message = Message.obtain();
        message.what = 101;
        message.obj = query;
        worker.sendMessage(message);

        resultHandler.setCallback(callback);
    }


    // creates the database instance through Task.call
    @Override
    public void preload() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                CloudWeatherDataBase.getInstance();
                return null;
            }
        });
    }
}
