/*
 * Thread-pool helpers for running work off the main thread. newSingleThreadExecutor builds a pool
 * of at most one named thread that runs at a given process priority. execute runs a Callable on
 * any Executor and delivers the result through the main-thread Handler. executeWithTimeout blocks
 * the caller until the result arrives or the time limit passes.
 */
package unnamed;

import android.os.Handler;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** 执行不同任务的线程池 */
public class ExecutorUtils {

    /** 创建单任务线程池 */
    public static ThreadPoolExecutor newSingleThreadExecutor(String name, int priority, int keepAliveTime) {
        NamedThreadFactory factory = new NamedThreadFactory(name, priority);
        // Core size 0, a maximum of 1 and an unbounded queue mean that tasks run one at a time in
        // submission order, and a thread exists only while work is queued or within keep-alive.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), factory);
        // The idle thread exits after keepAliveTime ms; ThreadPoolExecutor throws
        // IllegalArgumentException for this setting unless keepAliveTime is above 0.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 使用指定executor执行异步操作，并在完成后回调callback
     *
     * @param executor 任务执行线程池
     * @param callable 异步任务
     * @param callback 完成回调
     */
    public static <T> void execute(final Executor executor, Callable<T> callable, ResultCallback<T> callback) {
        Handler handler = MainThreadHandler.get();
        executor.execute(new CallbackTask<>(handler, callable, callback));
    }

    /**
     * 在指定线程池中执行异步操作，并在timeout毫秒后超时
     */
    public static <T> T executeWithTimeout(ExecutorService executor, Callable<T> callable, int timeout) throws InterruptedException {
        Future<T> future = executor.submit(callable);
        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // A failure inside the callable reaches the caller as an unchecked RuntimeException
            // wrapping the ExecutionException.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            // A timeout is reported as an InterruptedException with the message "timeout", so
            // callers handle interruption and timeout in one catch.
            throw new InterruptedException("timeout");
        }
    }

    // 可命名线程工厂
    public static class NamedThreadFactory implements ThreadFactory {
        public String name;
        public int priority;

        public NamedThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, name, priority);
        }

        public static class PriorityThread extends Thread {
            public final int priority;

            public PriorityThread(Runnable target, String name, int priority) {
                super(target, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // The one-argument setThreadPriority applies to the calling thread, so it has to
                // run here on the new thread, not in the constructor.
                Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

    public static class CallbackTask<T> implements Runnable {
        public Callable<T> callable;
        public ResultCallback<T> callback;
        public Handler handler;

        public CallbackTask(Handler handler, Callable<T> task, ResultCallback<T> callback) {
            this.callable = task;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            T t = null;
            try {
                // 执行异步任务并返回结果
                t = callable.call();
            } catch (Exception ignored) {

            }
            // If call throws, the exception is dropped and the callback receives null, so a null
            // result can mean either a failure or a null value.
            final T f = t;
            // 在主线程接收结果
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(f);
                }
            });
        }
    }
}
