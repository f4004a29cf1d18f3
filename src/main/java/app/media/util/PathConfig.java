package app.media.util;

import android.os.Environment;

import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;

import java.io.File;

/**
 * Every file the app writes lives under editorRoot, one app folder on external storage. Paths are
 * built once at class load; every getter except getProjectDir creates its directory as a side
 * effect.
 */
public class PathConfig {

    public static String storageRoot = Environment.getExternalStorageDirectory().getPath();
    /**
     * Named like the folder MyApplication gives CrashHandler, so crash logs land here too.
     */
    public static String editorRoot = storageRoot + File.separator + "MovieStudio" + File.separator;
    public static String fileListPath = editorRoot + "filelist.txt";
    public static final String trimDir = editorRoot + "trim" + File.separator;
    /**
     * Finished videos: exports, cuts and splits; MediaLoader lists them as the saved files.
     */
    public static final String outputDir = editorRoot + "Output" + File.separator;
    /**
     * downloadDir and cacheDir (downloaded lists, the music config XML files among them) have no
     * trailing separator, since DownloadManager appends "/name".
     */
    public static final String downloadDir = editorRoot + "download";
    public static final String cacheDir = editorRoot + "cache";
    public static final String MUSIC_DIR = editorRoot + "music" + File.separator;
    public static final String CAMERA_VIDEO_DIR = editorRoot + "camera" + File.separator;
    public static final String PHOTO_DIR = editorRoot + "photo" + File.separator;
    public static final String doodleDir = editorRoot + "doodle" + File.separator;
    public static final String DEFAULT_AUDIO_PATH = editorRoot + "default_audio.mp3";
    public static final String DEFAULT_PROJECT_NAME = "MyMovie";

    private static int sequence;

    /**
     * A time tag with a running number, so two names made in the same millisecond differ.
     */
    private static synchronized String tag() {
        return DurationUtils.getTimeTag() + "_" + (++sequence);
    }

    private static String dir(String path) {
        FileUtils.createDirs(path);
        return path;
    }

    public static String getTempDir() {
        return dir(editorRoot + "temp" + File.separator);
    }

    private static String projectFile(String projectId, String name) {
        return dir(editorRoot + projectId + File.separator) + name;
    }

    public static String getCutMusicPath(String projectId) {
        return projectFile(projectId, "cut_music_" + tag() + ".mp3");
    }

    public static String getDoodleSavePath(String projectId) {
        return projectFile(projectId, "doodle_" + tag() + ".png");
    }

    public static String getStickerFilePath(String projectId) {
        return projectFile(projectId, "sticker_" + tag() + ".png");
    }

    public static String getProjectFilePath(String projectId) {
        return projectFile(projectId, "blank_" + tag() + ".png");
    }

    public static String createFramePath(String projectId) {
        return projectFile(projectId, "frame_" + tag() + ".png");
    }

    public static String getCropPath(String projectId) {
        return projectFile(projectId, "crop_" + tag() + ".png");
    }

    /**
     * The trimmed copy keeps the source's extension, so its container can be copied as it is.
     */
    public static String createTrimPath(String projectId, String sourcePath) {
        return convertPath(sourcePath, projectFile(projectId, "trim_" + tag() + ".mp4"));
    }

    /**
     * Audio extracted from a clip, named after the given file.
     */
    public static String getOutputPath(String path, String projectId) {
        return getExtractAudioPath(projectId, new File(path).getName());
    }

    public static String getStickerCropPath() {
        return dir(editorRoot + "sticker" + File.separator) + "crop_" + tag() + ".png";
    }

    public static String createPhotoName() {
        return "IMG_" + tag() + ".jpg";
    }

    public static String createVideoFileName() {
        return "VID_" + tag() + ".mp4";
    }

    /**
     * The output file for a project name; DraftAndWorkActivity reads the name back between
     * outputDir and the last dot.
     */
    public static String getFilePath(String projectName) {
        return dir(outputDir) + projectName + ".mp4";
    }

    public static String generateOutputPath() {
        return dir(outputDir) + "Video_" + tag() + ".mp4";
    }

    public static String getCutPath() {
        return dir(outputDir) + "Cut_" + tag() + ".mp4";
    }

    public static String getSplitLeftPath() {
        return dir(outputDir) + "Split_" + tag() + "_1.mp4";
    }

    public static String getSplitRightPath() {
        return dir(outputDir) + "Split_" + tag() + "_2.mp4";
    }

    /**
     * targetPath with the extension of sourcePath, e.g. ("a.mov", "/x/cut.mp4") gives "/x/cut.mov".
     */
    public static String convertPath(String sourcePath, String targetPath) {
        int dot = sourcePath.lastIndexOf('.');
        int targetDot = targetPath.lastIndexOf('.');
        if (dot < 0 || dot < sourcePath.lastIndexOf(File.separatorChar)) {
            return targetPath;
        }
        return (targetDot > targetPath.lastIndexOf(File.separatorChar) ? targetPath.substring(0, targetDot) : targetPath)
                + sourcePath.substring(dot);
    }

    /**
     * The file name carries a time tag, so each call returns a new path.
     */
    public static String getSilenceAudioPath(String fileName) {
        String dir = editorRoot + fileName;
        FileUtils.createDirs(dir);
        return dir + File.separator + "silence_origin_audio_" + DurationUtils.getTimeTag() + ".mp3";
    }

    public static String getCutAgainPreviewPath(AudioMediaItem audioItem) {
        // The sub-folder is named "murge", and other code may rely on that exact spelling.
        String dir = editorRoot + audioItem.getProjectId() + File.separator + "murge" + File.separator;
        FileUtils.createDirs(dir);
        return dir + DurationUtils.getTimeTag() + "_cut_again_preview.mp3";
    }

    public static String getCutAgainOffsetPath(AudioMediaItem audioItem) {
        String dir = editorRoot + audioItem.getProjectId() + File.separator + "murge" + File.separator;
        FileUtils.createDirs(dir);
        return dir + DurationUtils.getTimeTag() + "_cut_again_offset.mp3";
    }

    /**
     * Uses the concat time tag instead of the plain one, under the shared trim directory.
     */
    public static String getConcatAudioPath() {
        FileUtils.createDirs(trimDir);
        return trimDir + "audio_concat_" + DurationUtils.getConcatTimeTag() + ".mp3";

    }

    public static String getMurgeEndPath(String fileName) {
        String dir = editorRoot + fileName;
        FileUtils.createDirs(dir);
        String newPath = dir + File.separator + "audio_murge_end_" + DurationUtils.getTimeTag() + ".mp3";

        return newPath;
    }

    public static String getVolumePath(String fileName) {
        String dir = editorRoot + fileName + File.separator + "murge" + File.separator;
        FileUtils.createDirs(dir);
        return dir + DurationUtils.getTimeTag() + "_step1_volume.mp3";
    }

    /**
     * Includes full-width punctuation and spaces; every occurrence is removed, and the single
     * quote appears twice.
     */
    public static final String[] illegalChars = {"\\", ":", "*", "（", "）", "?", "<", ">", "|", " ", "、", "；", "，", "。"
            , "‘", "'", "/", "(", ")", "&", ";", "{", "}", "$", "'"};

    // 去除文件名中的特殊字符
    public static String getExtractAudioPath(String fileName, String originName) {
        String dir = editorRoot + fileName;
        FileUtils.createDirs(dir);
        for (String replaceIllegalWord : illegalChars) {
            originName = originName.replace(replaceIllegalWord, "");
        }
        return dir + File.separator + originName + "_extract_audio_" + DurationUtils.getTimeTag() + ".mp3";
    }

    public static String getTrimDir() {
        FileUtils.createDirs(trimDir);
        return trimDir;
    }


    /**
     * Unlike the other getters, this does not create the directory.
     */
    public static String getProjectDir(String projectId) {
        return editorRoot + projectId;
    }


    public static String getOutputVideoPath(String fileName) {
        String videoEditorDir = editorRoot + fileName;
        FileUtils.createDirs(videoEditorDir);
        return videoEditorDir + File.separator + "videoeditor_output_" + DurationUtils.getTimeTag() + ".mp4";
    }
}
