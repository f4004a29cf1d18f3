package com.prisario.adv.agent;

/**
 * On addListener, any of these may be called immediately to replay the current state.
 */
public interface AdStateListener {
    /**
     * 加载结果回调
     *
     * @param success 是否加载成功
     */
    void onLoadResult(boolean success);

    /**
     * 广告被打开
     */
    void onAdOpened();

    /**
     * 广告界面被关闭
     */
    void onAdClosed();

    /**
     * 广告曾经被使用
     */
    void onAdUsed();
}
