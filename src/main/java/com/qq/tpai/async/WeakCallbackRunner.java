/*
 * Queues request callbacks by weak reference and runs them one at a time on a single background
 * worker, so a callback whose owner was garbage-collected is skipped rather than kept alive. For
 * each callback the worker calls buildRequest, posts checkLogin to the main thread, runs execute
 * itself, then posts dispatchResponse or onFailure followed by onRequestEnd to the main thread.
 * The worker starts when a callback is added and none is alive, and ends when the list is empty.
 * current marks the callback in flight so that unregister and stopThread can interrupt it and call
 * onDestroy.
 */
package com.qq.tpai.async;

import android.os.Handler;
import android.os.Looper;

import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.util.LogUtil;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeakCallbackRunner<ICallback extends RequestCallback> {

    final static String TAG = WeakCallbackRunner.class.getName();
    /**
     * Bound to the main looper, so every posted step runs on the main thread.
     */
    private Handler handler = null;
    private Thread thread;
    /**
     * The garbage collector enqueues a WeakReference here once its callback is collected;
     * addCallback drains it.
     */
    protected ReferenceQueue<ICallback> refQueue = null;
    /**
     * Pending callbacks in run order; every add, remove and clear is synchronized on the list
     * itself.
     */
    protected ArrayList<WeakReference<ICallback>> callbacks = null;
    /**
     * Set by the worker to the callback it is running, and cleared when the worker moves on or
     * when invokeEnd runs.
     */
    WeakReference<ICallback> current = null;

    public WeakCallbackRunner() {
        this.refQueue = new ReferenceQueue<ICallback>();
        this.callbacks = new ArrayList<WeakReference<ICallback>>();
        handler = new Handler(Looper.getMainLooper());
    }

    public void stop() {
        stopThread();
    }

    /**
     * Register a callback
     * @param callback callback
     */
    public void register(ICallback callback) {
        this.addCallback(callback, false);
    }

    /**
     * 添加回调对象
     * @param callback
     * @param first true:放到回调链表的第一项；false:放到最后一项
     */
    protected void addCallback(ICallback callback, boolean first) {
        // A null callback is only logged.
        if (callback == null) {
            LogUtil.debug(TAG, "Push: callback is null");
        } else {

            // Purges references whose callbacks were collected; each queued reference is the same
            // object held in the list, so remove finds it by identity.
            while (true) {
                Reference<? extends ICallback> ref = this.refQueue.poll();
                if (ref == null) {
                    break;
                }
                synchronized (this.callbacks) {
                    this.callbacks.remove(ref);
                }
            }

            synchronized (callbacks) {
                // Duplicates are detected by referent identity, so registering one callback twice
                // keeps a single entry.
                for (WeakReference<ICallback> existing : callbacks) {
                    if (existing.get() == callback) {
                        LogUtil.debug(TAG, "Callback already register.");
                        return;
                    }
                }
            }


            WeakReference<ICallback> weakRef = new WeakReference<ICallback>(callback, refQueue);
            synchronized (this.callbacks) {
                // With first set the callback goes to the head, so the worker takes it next.
                if (first) {
                    this.callbacks.add(0, weakRef);
                } else {
                    this.callbacks.add(weakRef);
                }
            }
            LogUtil.debug(TAG, "mWeakCallbackArrayList size: " + this.callbacks.size());
            synchronized (this.callbacks) {
                // Checked under the list lock, the same lock under which the worker clears thread
                // when it finds the list empty, so a callback added just as the worker exits still
                // gets a new worker.
                if (!isThreadAlive()) {
                    this.startThread();
                }
            }
        }
    }

    public void release() {
    }

    /**
     * Remove a callback
     * @param callback Request's callback
     */
    public void unregister(ICallback callback) {
        if (callback != null) {
            // Only the callback currently in flight is interrupted and gets onDestroy; a queued
            // one is just removed.
            WeakReference<ICallback> running = current;
            if (running != null && running.get() == callback) {
                LogUtil.info(TAG, "interrupt callback " + callback);
                if (this.thread != null) {
                    this.thread.interrupt();
                    // With thread cleared, the old worker takes the slot back at its next loop
                    // unless a newer worker has already claimed it.
                    this.thread = null;
                }
                callback.onDestroy();
            }
            synchronized (callbacks) {
                for (WeakReference<ICallback> w : callbacks) {
                    // Removes only the first entry whose referent is this callback, then returns.
                    if (w.get() == callback) {
                        this.callbacks.remove(w);
                        return;
                    }
                }
            }
            LogUtil.debug(TAG, String.format("mWeakCallbackArrayList size: %d", this.callbacks.size()));
        }
    }

    /**
     * Init before request processing
     * @param callback callback
     */
    protected void invokeInit(ICallback callback) {
        LogUtil.debug(TAG, "Invoke method " + "onInit");
        try {
            // buildRequest runs on the worker thread; an exception is logged and the callback
            // still goes on to checkLogin and execute.
            callback.buildRequest();
            LogUtil.debug(TAG, "Call onInit success. thread size: [" + this.callbacks.size() + "]");
        } catch (Exception e) {
            LogUtil.debug(TAG, "Call onInit fail. thread size: [" + this.callbacks.size() + "]");
        }
    }

    /**
     * Determine whether this thread is still alive
     * @return If true, the thread is alive
     */
    protected boolean isThreadAlive() {
        if (this.thread != null && this.thread.isAlive()) {
            LogUtil.info(TAG, "Thread is running. at " + System.currentTimeMillis());
            return true;
        }
        LogUtil.info(TAG, "Thread has died. at " + System.currentTimeMillis());
        return false;
    }

    /**
     * Start background thread to process the request
     */
    protected void startThread() {
        this.thread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    WeakReference<ICallback> taken = null;
                    synchronized (callbacks) {
                        // A worker replaced by a newer one leaves the list to it.
                        if (thread != Thread.currentThread()) {
                            if (thread != null) {
                                break;
                            }
                            // A worker whose slot was cleared, as unregister does, claims it again
                            // and keeps draining the list.
                            thread = Thread.currentThread();
                        }
                        current = null;
                        // An empty list ends the worker and clears thread.
                        if (callbacks.isEmpty()) {
                            LogUtil.info(TAG, "Stop thread. at " + System.currentTimeMillis());
                            thread = null;
                            break;
                        }
                        // Entries leave the list as they are taken, so each registration runs at
                        // most once.
                        current = callbacks.get(0);
                        taken = current;
                        callbacks.remove(0);
                        // A collected callback is skipped without running any step.
                        if (current == null || current.get() == null) {
                            continue;
                        }
                    }
                    RequestCallback callback = null;
                    try {
                        // get can return null if the callback is collected after the check above;
                        // that case only clears current and logs.
                        callback = taken.get();
                    } catch (Exception e) {
                        break;
                    }
                    if (callback != null) {
                        invokeInit((ICallback) callback);
                        invokeStart((ICallback) callback);
                        invokeProcess((ICallback) callback);
                    } else {
                        synchronized (callbacks) {
                            current = null;
                        }
                        LogUtil.warnLogged(TAG, "Callback item is null, Size: "
                                + callbacks.size());
                    }
                }

            }
        });
        this.thread.start();
    }

    /**
     * Run before process
     * @param callback callback
     */
    protected void invokeStart(final ICallback callback) {
        LogUtil.debug(TAG, "Invoke method onStart");
        // checkLogin is posted and not awaited, so it can still be pending while execute already
        // runs on the worker.
        handler.post(new Runnable() {
            public void run() {
                try {
                    callback.checkLogin();
                    LogUtil.debug(TAG, "Call onStart success. thread size: [" + callbacks.size()
                            + "]");
                } catch (Exception e) {
                    LogUtil.debug(TAG, "Call onStart fail. thread size: [" + callbacks.size() + "]");
                }
            }
        });
    }

    /**
     * Stop this thread
     */
    protected void stopThread() {
        // Acts only when a worker is recorded: interrupts it, calls onDestroy on the in-flight
        // callback, and drops every queued callback.
        if (this.thread != null) {
            this.thread.interrupt();
            this.thread = null;
            if (this.current != null) {
                try {
                    // Exceptions here, including one from a callback already collected, are
                    // swallowed so the queue is still cleared.
                    current.get().onDestroy();
                } catch (Exception e) {
                }
            }
            synchronized (this.callbacks) {
                this.callbacks.clear();
            }
        }
    }

    /**
     * Process request
     * @param callback callback
     */
    protected void invokeProcess(final ICallback callback) {
        LogUtil.debug(TAG, "Invoke method onProcess");
        boolean success = false;
        try {
            // execute runs on the worker thread, and its return value picks success or failure.
            success = callback.execute();
        } catch (Exception e) {
            // 存在异常则释放该callback
            unregister(callback);
            success = false;
            LogUtil.warnWithThrowable(TAG, "Run callback item error: ", e);
        }
        final boolean result = success;
        // The outcome and onRequestEnd are posted together, so onRequestEnd runs on the main
        // thread right after dispatchResponse or onFailure.
        handler.post(new Runnable() {
            public void run() {
                if (result) {
                    invokeSuccess(callback);
                } else {
                    invokeFail(callback);
                }

                invokeEnd(callback);
            }
        });
    }

    /**
     * if send request successed,process this method.
     * @param callback callback
     */
    protected void invokeSuccess(ICallback callback) {
        LogUtil.debug(TAG, "Invoke method onSuccess");
        try {
            callback.dispatchResponse();
            LogUtil.debug(TAG, "Call onSuccess success. thread size: [" + this.callbacks.size()
                    + "]");
        } catch (Exception e) {
            LogUtil.debug(TAG, "Call onSuccess fail. thread size: [" + this.callbacks.size() + "]");
        }
    }

    /**
     * If send request fail,process this method.
     * @param callback callback
     */
    protected void invokeFail(ICallback callback) {
        LogUtil.debug(TAG, "Invoke method onFail");
        try {
            callback.onFailure();
            LogUtil.debug(TAG, "Call onFail success. thread size: [" + this.callbacks.size() + "]");
        } catch (Exception e) {
            LogUtil.debug(TAG, "Call onFail fail. thread size: [" + this.callbacks.size() + "]");
        }
    }

    /**
     * after process
     * @param callback callback
     */
    protected void invokeEnd(ICallback callback) {
        LogUtil.debug(TAG, "Invoke method onEnd");
        // Clears current under the list lock, as the worker does before taking each callback.
        synchronized (callbacks) {
            current = null;
        }
        try {
            // An exception from onRequestEnd, like one from any other step, is logged and
            // swallowed.
            callback.onRequestEnd();
            LogUtil.debug(TAG, "Call onEnd success. thread size: [" + this.callbacks.size() + "]");
        } catch (Exception e) {
            LogUtil.debug(TAG, "Call onEnd fail. thread size: [" + this.callbacks.size() + "]");
        }
    }

}
