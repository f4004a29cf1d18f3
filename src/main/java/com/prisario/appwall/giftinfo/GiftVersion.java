/*
 * Holds the version data for the gift list: a version, a language version, an update interval and
 * sub-interval, and a list of classify intervals. Each field is set separately through its setter,
 * and toString prints all of them.
 */
package com.prisario.appwall.giftinfo;

import com.prisario.adv.request.ClassifyInterval;

import java.util.ArrayList;
import java.util.List;

public class GiftVersion {
    private String version;
    private String languageVersion;
    private long interval;
    private long subInterval;
    /**
     * Created once and never replaced. The getter hands out this same list, so items added through
     * it or through addClassifyInterval are visible to every caller that holds it.
     */
    private final List<ClassifyInterval> classifyIntervalList = new ArrayList<>();

    public List<ClassifyInterval> getClassifyIntervalList() {
        return classifyIntervalList;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void addClassifyInterval(ClassifyInterval classifyIntervalBean) {
        classifyIntervalList.add(classifyIntervalBean);
    }


    public void setLanguageVersion(String languageVersion) {
        this.languageVersion = languageVersion;
    }

    public long getInterval() {
        return interval;
    }

    public void setSubInterval(long subInterval) {
        this.subInterval = subInterval;
    }


    public void setVersion(String version) {
        this.version = version;
    }


    public String getLanguageVersion() {
        return languageVersion;
    }

    public long getSubInterval() {
        return subInterval;
    }

    public String getVersion() {
        return version;
    }


    @Override
    public String toString() {
        return "GiftVersion{" +
                "version='" + version + '\'' +
                ", languageVersion='" + languageVersion + '\'' +
                ", interval=" + interval +
                ", subInterval=" + subInterval +
                ", mClassifyIntervalList=" + classifyIntervalList +
                '}';
    }
}
