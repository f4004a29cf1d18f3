/*
 * Marker interface with no methods, implemented by both gift loaders.
 */
package com.prisario.appwall.data.loader;

public interface GiftSource {
}
