package com.prisario.videoeditor.entity;

/**
 * The kind of connection the device has, as NetworkUtils.getNetworkType reports it.
 */
public enum NetworkType {
    NETWORK_NO,
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_OTHER
}
