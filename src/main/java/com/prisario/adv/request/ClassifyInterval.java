package com.prisario.adv.request;

/**
 * An ad classification from the app wall's server config, kept by AdPrefs.
 */
public class ClassifyInterval {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
