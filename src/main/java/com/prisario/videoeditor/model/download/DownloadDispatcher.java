/*
 * Keeps the latest download event and a single listener, and replays state changes on the Android
 * main thread. Each on-callback, called from a worker thread, builds a DownloadEvent that captures
 * the current listener and posts it to a shared main-looper Handler, which calls the matching
 * listener method. The last event is kept, so a listener set later through setListener receives it
 * again at once. All mutating methods synchronize on the dispatcher, so event creation and
 * listener swaps do not interleave.
 */
package com.prisario.videoeditor.model.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 此类负责保存{@link DownloadListener 下载监听器} 并且在下载状态发生变化时能回调给监听器
 */
public class DownloadDispatcher implements DownloadListener {
    /**
     * Only one listener is held; setting another one replaces it rather than adding to it.
     */
    private DownloadListener listener;
    private DownloadEvent event;

    /**
     * 最后一次下载状态的变化事件
     */
    public DownloadEvent getEvent() {
        return event;
    }

    /**
     * 设置监听器，需要注意的是之前已经发生的状态变化事件也会通知给新的监听器
     */
    public synchronized void setListener(DownloadListener listener) {
        this.listener = listener;
        // Rebinding the stored event and dispatching it again lets a late listener learn the
        // current state without waiting for the next callback, e.g. a second caller for the same
        // url sees progress 300 of 1000 bytes at once.
        if (event != null) {
            event.listener = listener;
            event.dispatch();
        }
    }

    @Override
    public synchronized void onDownloadStart(String key) {
        // Each callback replaces the stored event, so only the latest state is ever replayed and
        // earlier progress steps are not kept.
        event = DownloadEvent.startEvent(listener, key);
        event.dispatch();
    }

    @Override
    public synchronized void onDownloadProgress(String key, long downloadedBytes, long totalBytes) {
        event = DownloadEvent.progressEvent(listener, key, downloadedBytes, totalBytes);
        event.dispatch();
    }

    @Override
    public synchronized void onDownloadComplete(String key, boolean success) {
        event = DownloadEvent.completeEvent(listener, key, success);
        event.dispatch();
    }

    /**
     * 此类用于保存当前的一个事件并负责将事件触发的状态通知到主线程中
     */
    public static class DownloadEvent {
        /**
         * 表示开始的事件
         */
        private final static int START    = 1;

        /**
         * 表示进度的事件（可能会多次更新进度）
         */
        private final static int PROGRESS = 2;

        /**
         * 表示完成的事件（成功或失败）
         */
        private final static int COMPLETE = 3;

        private String           key;
        private int              type;
        private DownloadListener listener;
        private long             downloaded;
        private long             total;
        private boolean          success;

        static DownloadEvent startEvent(DownloadListener listener, String key) {
            DownloadEvent event = new DownloadEvent();
            event.listener = listener;
            event.key = key;
            event.type = START;
            return event;
        }

        static DownloadEvent progressEvent(DownloadListener listener, String key, long downloaded, long total) {
            DownloadEvent event = new DownloadEvent();
            event.listener = listener;
            event.key = key;
            event.downloaded = downloaded;
            event.total = total;
            event.type = PROGRESS;
            return event;
        }

        static DownloadEvent completeEvent(DownloadListener listener, String key, boolean success) {
            DownloadEvent event = new DownloadEvent();
            event.listener = listener;
            event.key = key;
            event.success = success;
            event.type = COMPLETE;
            return event;
        }

        /**
         * 当前事件是否结束了（成功或者失败）
         */
        public boolean isFinished() {
            return type == COMPLETE;
        }

        /**
         * The event object itself is the message payload and its type is the message code, so the
         * handler can switch on the same constants; nothing is posted while no listener is set.
         */
        public void dispatch() {
            if (listener != null) {
                mainHandler.obtainMessage(type, this).sendToTarget();
            }
        }
    }

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread in the order the
     * events were posted.
     */
    private static class MainThreadHandler extends Handler {
        MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadEvent.START: {
                    DownloadEvent event = (DownloadEvent) msg.obj;
                    // Checked again here because setListener can change the listener on an event
                    // that was already posted.
                    if (event.listener != null) {
                        event.listener.onDownloadStart(event.key);
                    }
                    break;
                }
                case DownloadEvent.PROGRESS: {
                    DownloadEvent event = (DownloadEvent) msg.obj;
                    if (event.listener != null) {
                        event.listener.onDownloadProgress(event.key, event.downloaded, event.total);
                    }
                    break;
                }
                case DownloadEvent.COMPLETE: {
                    DownloadEvent event = (DownloadEvent) msg.obj;
                    if (event.listener != null) {
                        event.listener.onDownloadComplete(event.key, event.success);
                    }
                    break;
                }
            }
        }
    }

    // 确保所有的事件都在主线程中执行
    private static final MainThreadHandler mainHandler = new MainThreadHandler();
}
