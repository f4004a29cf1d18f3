/*
 * Base for AdMob ad agents that move through a one-way state machine and report each step to
 * registered AdStateListener objects. create picks a subclass from the group's type, and load
 * hands an idle agent to AdLoadQueue. Subclasses then try the group's ad unit IDs in order through
 * loadNextAd, and the shared adListener turns SDK callbacks into notify calls. Each notify method
 * advances only when the current state is numerically lower than its target, so these methods
 * never move the state backwards and ignore repeated callbacks. show moves a loaded ad to USED,
 * and closing or release frees the SDK objects and drops all listeners.
 */
package com.prisario.adv.agent;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.cache.AdLoadQueue;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.app.library.CollectionUtil;
import com.app.library.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAd {
    /**
     * The numeric order of these values matters, because the notify methods and the failure
     * handler compare states with < or >=, so any new state must be placed in that order.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_LOADED = 2;
    public static int STATE_FAILED = 3;
    public static int STATE_USED = 4;
    public static int STATE_OPENED = 5;
    public static int STATE_CLOSED = 6;
    public static int STATE_RELEASED = 7;
    private static int instanceCounter;
    /**
     * Every subclass attaches this one listener to the SDK objects it creates, so all load, open
     * and close events go through the notify methods.
     */
    protected final AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Maps the SDK error code to a readable reason that is used only in the debug log.
            String errorReason;
            if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                errorReason = "内部出现问题；例如，没有打开网络，收到广告服务器的无效响应。";
            } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                errorReason = "广告请求无效；例如，广告单元 ID 不正确。";
            } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                errorReason = "由于网络连接问题，广告请求失败。";
            } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                errorReason = "广告请求成功，但由于缺少广告资源，未返回广告。";
            } else {
                errorReason = "未知错误";
            }
            if (Logger.debug) {
                Log.v("BaseAd", BaseAd.this.toString() + "加载失败,剩余请求数：" + pendingIds.size() + " 失败原因:" + errorReason);
            }
            // A failure re-enqueues the agent while untried IDs remain; once the last of, say,
            // three IDs has been taken and its request fails, the list is empty and the load is
            // reported as failed.
            if (pendingIds.isEmpty() || getState() >= STATE_LOADED) {
                notifyLoaded(false);
            } else {
                AdLoadQueue.enqueue(BaseAd.this);
            }
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded(true);
        }

        @Override
        public void onAdOpened() {
            notifyOpened();
        }
    };
    private final List<AdStateListener> listeners;
    /**
     * Ad unit IDs not yet tried, in the group's order; subclasses remove one from the front on
     * each attempt.
     */
    protected ArrayList<String> pendingIds;
    private AdmobIdGroup group;
    private Context context;
    private int state;
    private int id;

    protected BaseAd(Context context, AdmobIdGroup group) {
        this.context = context;
        this.group = group;
        // Copied, so that removing tried IDs leaves the group's own list unchanged.
        pendingIds = new ArrayList<>(group.getItems());
        listeners = new ArrayList<>();
        id = instanceCounter++;
    }

    public static BaseAd create(Context context, String admobGroup) {
        AdmobIdGroup group = RequestBuilder.findGroup(admobGroup);
        // Returns null when the group is unknown or has no IDs, and also, through the switch
        // below, when its type is not 1 to 4.
        if (group == null || CollectionUtil.size(group.getItems()) == 0) {
            return null;
        }
        BaseAd baseAd = null;
        switch (group.getType()) {
            case 1:
                baseAd = new BannerAdAgent(context, group);
                break;
            case 3:
                baseAd = new MediumRectangleBannerAgent(context, group);
                break;
            case 2:
                baseAd = new InterstitialAdAgent(context, group);
                break;
            case 4:
                baseAd = new NativeAdAgent(context, group);
                break;
        }
        return baseAd;
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 添加广告监听器，并按当前状态立即回调一次
     */
    public void addListener(AdStateListener listener) {
        // A listener added twice is kept only once, and a new listener is told the current outcome
        // right away, so late subscribers still learn of a load, use, open or close that already
        // happened; IDLE, LOADING and RELEASED trigger no callback.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (listener != null) {
                if (getState() == STATE_LOADED) {
                    listener.onLoadResult(true);
                } else if (getState() == STATE_FAILED) {
                    listener.onLoadResult(false);
                } else if (getState() == STATE_USED) {
                    listener.onAdUsed();
                } else if (getState() == STATE_OPENED) {
                    listener.onAdOpened();
                } else if (getState() == STATE_CLOSED) {
                    listener.onAdClosed();
                }
            }
        }
    }

    protected void notifyLoaded(boolean success) {
        // Acts only from IDLE or LOADING, so a second load result, or one that arrives after the
        // ad was used or released, is ignored.
        if (getState() < STATE_LOADED) {
            setState(success ? STATE_LOADED : STATE_FAILED);
            if (Logger.debug) {
                Log.v("BaseAd", toString() + " notifyLoaded succeed:" + success);
            }
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onLoadResult(success);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        return state;
    }

    public abstract int getType();

    public final void load() {
        if (Logger.debug) {
            Log.v("BaseAd", toString() + " load:" + pendingIds.size());
        }
        // Only an idle agent starts loading; calling load again while it is loading or after any
        // result does nothing.
        if (getState() == STATE_IDLE) {
            setState(STATE_LOADING);
            AdLoadQueue.enqueue(this);
        }
    }

    public abstract void loadNextAd();

    /**
     * 由外部调用，是为当广告触发关闭时被调用
     */
    protected void notifyClosed() {
        if (Logger.debug) {
            Log.v("BaseAd", toString() + " notifyClosed");
        }
        // Closing always ends in release, so after onAdClosed the agent keeps no listeners and no
        // SDK objects.
        if (getState() < STATE_CLOSED) {
            setState(STATE_CLOSED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
            release();
        }
    }

    /**
     * 由外部触发，用于广告打开
     */
    protected void notifyOpened() {
        if (Logger.debug) {
            Log.v("BaseAd", toString() + " notifyOpened");
        }
        if (getState() < STATE_OPENED) {
            AdRequestFactory.recordOpen(getType());
            setState(STATE_OPENED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        }
    }

    protected void notifyUsed() {
        if (Logger.debug) {
            Log.v("BaseAd", toString() + " notifyUsed");
        }
        if (getState() < STATE_USED) {
            setState(STATE_USED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onAdUsed();
                }
            }
        }

    }

    public final void release() {
        if (Logger.debug) {
            Log.v("BaseAd", toString() + " release");
        }
        // The state becomes RELEASED before destroyAd runs, so any notify call made during or
        // after teardown fails its state check and is ignored.
        if (getState() < STATE_RELEASED) {
            setState(STATE_RELEASED);
            clearListeners();
            AdLoadQueue.dequeue(this);
            destroyAd();
        }
    }

    protected abstract void destroyAd();

    public final void show() {
        if (Logger.debug) {
            Log.v("BaseAd", toString() + " show");
        }
        // Only a LOADED ad can be shown, and a successful show moves it to USED, so each loaded ad
        // goes through this path at most once.
        if (getState() == STATE_LOADED && prepareView()) {
            notifyUsed();
        }
    }

    protected abstract boolean prepareView();

    @Override
    public String toString() {
        return "groupName=" + group.getName() + ", id=" + id + ", state=" + state + ", size=" + pendingIds.size() + ", type=" + getType();
    }
}
