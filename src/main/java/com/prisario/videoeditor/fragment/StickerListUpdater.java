package com.prisario.videoeditor.fragment;

/**
 * Hands the gallery stickers that GalleryStickerFragment read off the main thread to its adapter;
 * posted to the UI thread.
 */
class StickerListUpdater implements Runnable {
    private final GalleryStickerFragment fragment;

    StickerListUpdater(GalleryStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.setGalleryItems(fragment.galleryList);
    }
}
