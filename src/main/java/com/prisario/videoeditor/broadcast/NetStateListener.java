package com.prisario.videoeditor.broadcast;

import com.prisario.videoeditor.entity.NetworkType;

/**
 * 广播监听器
 *
 */
public interface NetStateListener {
	/**
	 * 网络类型变化
	 * @param networkType 网络类型
	 */
	void onNetworkTypeChanged(NetworkType networkType);

	/**
	 * 没有网络
	 */
	void onNetworkUnavailable();
}
