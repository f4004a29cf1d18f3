package com.prisario.videoeditor.model.download;

/**
 * Base address of the downloadable sticker packs; a pack's path is appended as it is.
 */
public class DownloadUrls {
    public static String baseUrl = "https://assets.example/";
}
