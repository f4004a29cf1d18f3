/*
 * A single process-wide instance caches media lists: folders, photo and video dates, per-date
 * sections, flat photo, video and audio lists, and music entities. Callers fill the cache through
 * setters and read it back through getters. Each getter returns the held collection itself, so
 * changes a caller makes are seen by every other caller. Most setters keep the current value when
 * handed an empty collection; setMusicEntities always replaces it. Three static helpers work from
 * files: getMediaDuration asks MediaPlayer for a file's length, loadMusicEntities builds
 * MusicEntity records from XML files in a folder, and readVersion reads a version attribute from
 * one XML file.
 */
package app.media;

import android.media.MediaPlayer;
import android.util.Xml;

import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.entity.MusicEntity;
import app.media.util.PathConfig;
import com.app.library.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class MediaDataManager {

    /**
     * volatile is required for the double-checked locking in getInstance, so that no thread sees a
     * reference to a half-built instance.
     */
    private static volatile MediaDataManager instance;

    /**
     * 文件夹列表
     */
    private ArrayList<MediaSet> mediaSets=new ArrayList<>();

    /**
     * Dates that have photos, the section titles of the photo grid.
     */
    private ArrayList<String> imageDates = new ArrayList<>();

    /**
     * Dates that have videos.
     */
    private ArrayList<String> videoDates = new ArrayList<>();
    /**
     * Photos by date.
     */
    private HashMap<String, ArrayList<MediaItem>> imageSections = new HashMap<>();
    /**
     * Videos by date.
     */
    private HashMap<String, ArrayList<MediaItem>> videoSections = new HashMap<>();

    /**
     * The flat photo list, replaced through checkMediaItems.
     */
    private ArrayList<MediaItem> imageItems = new ArrayList<>();

    /**
     * The flat video list, replaced through validateMediaItems.
     */
    private ArrayList<MediaItem> videoItems = new ArrayList<>();

    /**
     * Audio files found on the device.
     */
    private ArrayList<MediaItem> musicItems = new ArrayList<>();

    /**
     * The online music lists.
     */
    private List<MusicEntity> musicEntities = new ArrayList<>();


    /**
     * Replaced through setMediaItems and returned by getMediaItems.
     */
    private ArrayList<MediaItem> mediaItems = new ArrayList<>();

    /**
     * 获取視頻時長毫秒
     */

    public static long getMediaDuration(String path) {

        // A null or empty path returns 0 without creating a player; 0 is also returned when the
        // file cannot be opened or prepared.
        if (path == null || path.isEmpty()) {
            return 0;
        }
        // A new player is created on each call and released in the finally block, so nothing is
        // held between calls.
        MediaPlayer mMediaPlayer = new MediaPlayer();
        long duration = 0;
        try {
            mMediaPlayer.setDataSource(path);
            // prepare() is synchronous and blocks the caller until the media has been read;
            // getDuration then gives milliseconds.
            mMediaPlayer.prepare();
            duration = mMediaPlayer.getDuration();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // stop() throws IllegalStateException if the player never got prepared, for
                // example when setDataSource failed, so it is caught here.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Kept outside the inner try so the native player is released even when stop or reset
            // throws.
            mMediaPlayer.release();
        }
        return duration;
    }

    /**
     * Parses every entry in the directory at path whose name lacks "version" and adds one
     * MusicEntity per item element, in listing order and then document order. A missing directory
     * gives an empty list, and any exception ends the load, returning the entities read so far.
     */
    public static List<MusicEntity> loadMusicEntities(String path) {
        FileInputStream inputStream = null;
        List<MusicEntity> musicEntities = new ArrayList<>();
        try {
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles((dir, name) ->
                        !name.contains("version")
                );
                for (File file1 : files) {
                    XmlPullParser parser = Xml.newPullParser();  ////由android.util.Xml创建一个XmlPullParser实例
                    // Closes the previous file's stream before opening the next one, so only one
                    // is open at a time; the last is closed in the finally block.
                    com.app.library.IOUtil.closeQuietly(inputStream);
                    inputStream = new FileInputStream(file1.getAbsolutePath());
                    parser.setInput(inputStream, "UTF-8");    //设置输入流 并指明编码方式
                    int type = parser.getEventType();
                    while (type != XmlPullParser.END_DOCUMENT) {
                        switch (type) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                // Only item start tags are read and their depth is not checked, so
                                // nested item elements count too.
                                if ("item".equals(parser.getName())) {
                                    String download_url = parser.getAttributeValue(null, "download_url");
                                    String tp = parser.getAttributeValue(null, "type");
                                    String id = parser.getAttributeValue(null, "id");
                                    String name = parser.getAttributeValue(null, "name");
                                    String local_url = parser.getAttributeValue(null, "local_url");
                                    MusicEntity infoList = new MusicEntity();
                                    // The download_url attribute is appended to a fixed base
                                    // address by plain concatenation.
                                    infoList.setDownload_url("https://audio-assets.example" + download_url);
                                    // A missing type or id becomes 0. A non-numeric value throws
                                    // NumberFormatException, which the generic catch takes, ending
                                    // the whole load.
                                    infoList.setType(Integer.parseInt(tp == null ? "0" : tp));
                                    infoList.setId(Integer.parseInt(id == null ? "0" : id));
                                    infoList.setName(name);
                                    // local_url is placed under PathConfig.MUSIC_DIR by plain
                                    // concatenation.
                                    infoList.setLocal_url(PathConfig.MUSIC_DIR + local_url);
                                    musicEntities.add(infoList);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                break;
                            default:
                                break;
                        }
                        // Advances to the next parse event; the loop ends at END_DOCUMENT.
                        type = parser.next();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // 无法打开文件时返回已读取的列表
        } catch (Exception e) {
            // Other failures, such as an XmlPullParserException, are printed, and the partial list
            // is still returned.
            e.printStackTrace();
        } finally {
            com.app.library.IOUtil.closeQuietly(inputStream);
        }
        return musicEntities;
    }

    /**
     * Returns the version attribute of the last item element in the XML file at path. It returns
     * "" when the file is missing, when parsing fails, or when no item exists. With items carrying
     * version "1" and then "3", the result is "3".
     */
    public static String readVersion(String path) {
        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;
        InputStream is = null;
        String version = "";
        try {
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }
            // 創建factory 實例
            factory = DocumentBuilderFactory.newInstance();
            //2. 通過factory 實例創建DocumentBuilder 對象
            builder = factory.newDocumentBuilder();
            // 忽略外部实体
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            is = new FileInputStream(file.getAbsolutePath());
            //3. 解析XML文檔
            Document doc = builder.parse(is);
            // 獲得XML 文檔的根節點(root
            Element rootElement = doc.getDocumentElement();
            // Searches all descendants of the root in document order, not only its direct
            // children.
            NodeList nodes = rootElement.getElementsByTagName("item");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                // Each pass overwrites version, so the last item wins; an item without the
                // attribute gives "".
                version = element.getAttribute("version");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the file stream is closed either way.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return version;
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static MediaDataManager getInstance() {
        if (instance == null) {
            synchronized (MediaDataManager.class) {
                if (instance == null) {
                    instance = new MediaDataManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<MediaItem> getMediaItems() {
        return mediaItems;
    }


    public void setMediaItems(ArrayList<MediaItem> mediaItems) {
        // A list that EmptyUtils.isEmpty reports as empty is ignored, and the current list is
        // kept.
        if (!EmptyUtils.isEmpty(mediaItems)) {
            this.mediaItems = mediaItems;
        }
    }

    /**
     * Replaces imageSections, the photos-by-date map that getItemsByPath returns.
     */
    public void setItemsByPath(HashMap<String, ArrayList<MediaItem>> imageSections) {
        if (!EmptyUtils.isEmpty(imageSections)) {
            this.imageSections = imageSections;
        }
    }

    public void setMusicEntities(List<MusicEntity> musicEntities) {
        // Stored without any check, so null or an empty list replaces the current value and is
        // what getMusicEntityList then returns.
        this.musicEntities = musicEntities;
    }

    /**
     * Replaces musicItems, which getMusicItemList returns.
     */
    public void setMusicItems(ArrayList<MediaItem> musicItems) {
        if (!EmptyUtils.isEmpty(musicItems)) {
            this.musicItems = musicItems;
        }
    }

    public ArrayList<MediaItem> getMusicItemList() {
        return musicItems;
    }

    /**
     * The photo dates.
     */
    public ArrayList<String> getFolderPaths() {
        return imageDates;
    }

    /**
     * Replaces imageDates, which getFolderPaths returns.
     */
    public void setFolderPaths(ArrayList<String> imageDates) {
        if (!EmptyUtils.isEmpty(imageDates)) {
            this.imageDates = imageDates;
        }
    }

    /**
     * Replaces videoSections, which getVideoSections returns.
     */
    public void setItemsByName(HashMap<String, ArrayList<MediaItem>> videoSections) {
        if (!EmptyUtils.isEmpty(videoSections)) {
            this.videoSections = videoSections;
        }
    }

    /**
     * The photos by date.
     */
    public HashMap<String, ArrayList<MediaItem>> getItemsByPath() {
        return imageSections;
    }

    /**
     * Replaces videoDates, which getVideos returns.
     */
    public void setFilePaths(ArrayList<String> videoDates) {
        if (!EmptyUtils.isEmpty(videoDates)) {
            this.videoDates = videoDates;
        }
    }

    public ArrayList<MediaSet> getMediaSets() {
        return mediaSets;
    }

    /**
     * Only replaces imageItems, which getImageItems returns; nothing is checked beyond the
     * emptiness test.
     */
    public void checkMediaItems(ArrayList<MediaItem> imageItems) {
        if (!EmptyUtils.isEmpty(imageItems)) {
            this.imageItems = imageItems;
        }
    }

    public ArrayList<MediaItem> getImageItems() {
        return imageItems;
    }

    public List<MusicEntity> getMusicEntityList() {
        return musicEntities;
    }


    /**
     * Replaces mediaSets, which getMediaSets returns.
     */
    public void setMediaSets(ArrayList<MediaSet> mediaSets) {
        if (!EmptyUtils.isEmpty(mediaSets)) {
            this.mediaSets = mediaSets;
        }
    }

    /**
     * The video dates.
     */
    public ArrayList<String> getVideos() {
        return videoDates;
    }

    /**
     * Only replaces videoItems, which getVideoItems returns; nothing is checked beyond the
     * emptiness test.
     */
    public void validateMediaItems(ArrayList<MediaItem> videoItems) {
        if (!EmptyUtils.isEmpty(videoItems)) {
            this.videoItems = videoItems;
        }
    }

    public ArrayList<MediaItem> getVideoItems() {
        return videoItems;
    }

    /**
     * The videos by date.
     */
    public HashMap<String, ArrayList<MediaItem>> getVideoSections() {
        return videoSections;
    }


}
