package com.prisario.appwall.util;

import android.text.TextUtils;
import android.util.Xml;

import com.app.library.Logger;
import com.prisario.adv.request.ClassifyInterval;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.giftinfo.GiftAppInfo;
import com.prisario.appwall.giftinfo.GiftVersion;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the app wall's server files:
 * - the config (wall.xml): {@code <wall version="" languageVersion="" interval="ms" subInterval="ms">}
 *   with {@code <classify type=""/>} children;
 * - a gift list: a JSON array of {package, title, details, icon, poster, url, type}; icon and
 *   poster are relative to the image root unless they hold a full url;
 * - the strings of one language: {@code <strings><gift package="" title="" details=""/></strings>}.
 */
public class GiftListParser {

    /**
     * The gifts in list order, indexed from 0, of the types named in styles (all when empty); null
     * when the content is not a gift list.
     */
    public static List<GiftEntity> parseGifts(String content, String picRoot, String styles, String version) {
        try {
            JSONArray array = new JSONArray(content);
            List<String> types = TextUtils.isEmpty(styles) ? null : Arrays.asList(styles.split(","));
            List<GiftEntity> gifts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String type = item.optString("type", "0");
                if (types != null && !types.contains(type)) {
                    continue;
                }
                GiftEntity gift = new GiftEntity();
                gift.setIndex(gifts.size());
                gift.setPackageName(item.getString("package"));
                gift.setTitle(item.optString("title"));
                gift.setDetails(item.optString("details"));
                gift.setIconUrl(resolve(picRoot, item.optString("icon", null)));
                gift.setPosterUrl(resolve(picRoot, item.optString("poster", null)));
                gift.setUrl(item.optString("url", gift.getPackageName()));
                gift.setType(type);
                gift.setVersion(version);
                gifts.add(gift);
            }
            return gifts;
        } catch (Exception e) {
            Logger.logError("GiftListParser", e);
            return null;
        }
    }

    private static String resolve(String picRoot, String path) {
        return path == null || path.contains("://") || picRoot == null ? path : picRoot + path;
    }

    public static List<GiftAppInfo> parseStrings(String content, String language) {
        List<GiftAppInfo> strings = new ArrayList<>();
        try {
            XmlPullParser parser = newParser(content);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "gift".equals(parser.getName())) {
                    GiftAppInfo info = new GiftAppInfo();
                    info.setPackageName(parser.getAttributeValue(null, "package"));
                    info.setTitle(parser.getAttributeValue(null, "title"));
                    info.setDetails(parser.getAttributeValue(null, "details"));
                    info.setLanguage(language);
                    strings.add(info);
                }
            }
        } catch (Exception e) {
            Logger.logError("GiftListParser", e);
        }
        return strings;
    }

    /**
     * The server config, or null when the content is not one.
     */
    public static GiftVersion parseVersion(String content) {
        try {
            XmlPullParser parser = newParser(content);
            GiftVersion version = new GiftVersion();
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("classify".equals(parser.getName())) {
                    ClassifyInterval interval = new ClassifyInterval();
                    interval.setType(Integer.parseInt(parser.getAttributeValue(null, "type")));
                    version.addClassifyInterval(interval);
                } else if ("wall".equals(parser.getName())) {
                    version.setVersion(parser.getAttributeValue(null, "version"));
                    version.setLanguageVersion(parser.getAttributeValue(null, "languageVersion"));
                    version.setInterval(Long.parseLong(parser.getAttributeValue(null, "interval")));
                    version.setSubInterval(Long.parseLong(parser.getAttributeValue(null, "subInterval")));
                }
            }
            return version;
        } catch (Exception e) {
            Logger.logError("GiftListParser", e);
            return null;
        }
    }

    private static XmlPullParser newParser(String content) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(content));
        return parser;
    }
}
