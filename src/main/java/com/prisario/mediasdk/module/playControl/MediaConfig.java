/*
 * Holds one preview or export setup, filled only through the nested Builder since the class has no
 * setters. It implements Serializable with a fixed serialVersionUID, so it can travel as an intent
 * extra and be read back.
 */
package com.prisario.mediasdk.module.playControl;

import com.prisario.mediasdk.module.entity.RatioType;

import java.io.Serializable;

/**
 * Settings of a preview or an export: canvas ratio, background colour ("#AARRGGBB"), music
 * fade, project, total duration and the position the screen was at (all in ms).
 */
public class MediaConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Unset fields keep these defaults: ratio NONE, opaque black, fade off, a null project id and
     * both durations 0.
     */
    private RatioType ratioType = RatioType.NONE;
    private String backgroundColor = "#FF000000";
    private boolean musicFade;
    private String projectId;
    private int duration;
    private int currentDuration;

    public RatioType getRatioType() {
        return ratioType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isMusicFade() {
        return musicFade;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public static class Builder {
        private final MediaConfig config = new MediaConfig();

        public Builder setRatioType(RatioType ratioType) {
            config.ratioType = ratioType;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            config.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setMusicFade(boolean musicFade) {
            config.musicFade = musicFade;
            return this;
        }

        public Builder setProjectId(String projectId) {
            config.projectId = projectId;
            return this;
        }

        public Builder setDuration(int duration) {
            config.duration = duration;
            return this;
        }

        public Builder setCurrentDuration(int currentDuration) {
            config.currentDuration = currentDuration;
            return this;
        }

        /**
         * Returns the one instance the builder has been filling, not a copy. A setter called after
         * build still changes that config, and a second build returns the same object.
         */
        public MediaConfig build() {
            return config;
        }
    }
}
