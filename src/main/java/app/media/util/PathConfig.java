package app.media.util;

import android.os.Environment;

import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;

import java.io.File;

/**
 * Paths are built once at class load from external storage; every getter except getProjectDir
 * creates its directory as a side effect.
 */
public class PathConfig {

    public static String storageRoot = Environment.getExternalStorageDirectory().getPath();
    public static String editorRoot = storageRoot + File.separator + "examplevendor" + File.separator + "videoEditor" + File.separator;
    public static String fileListPath = storageRoot + File.separator + "examplevendor" + File.separator + "videoEditor" + File.separator + "filelist.txt";
    public static final String trimDir = editorRoot + "trim" + File.separator;

    /**
     * The file name carries a time tag, so each call returns a new path.
     */
    public static String getSilenceAudioPath(String fileName) {
        String dir = editorRoot + fileName;
        FileUtils.createDirs(dir);
        String newPath = dir + File.separator + "silence_origin_audio_" + DurationUtils.getTimeTag() + ".mp3";
        return newPath;
    }

    public static String getCutAgainPreviewPath(AudioMediaItem audioItem) {
        // The sub-folder is named "murge", and other code may rely on that exact spelling.
        String dir = editorRoot + audioItem.getProjectId() + File.separator + "murge" + File.separator;
        FileUtils.createDirs(dir);
        String newPath = dir + DurationUtils.getTimeTag() + "_cut_again_preview.mp3";
        return newPath;
    }

    public static String getCutAgainOffsetPath(AudioMediaItem audioItem) {
        String dir = editorRoot + audioItem.getProjectId() + File.separator + "murge" + File.separator;
        FileUtils.createDirs(dir);
        String newPath = dir + DurationUtils.getTimeTag() + "_cut_again_offset.mp3";
        return newPath;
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
        String outputPath = videoEditorDir + File.separator + "videoeditor_output_" + DurationUtils.getTimeTag() + ".mp4";
        return outputPath;
    }
}
