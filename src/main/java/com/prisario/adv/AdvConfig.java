package com.prisario.adv;

/**
 * Settings the ad manager starts with: ads on, no test mode.
 */
public class AdvConfig {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
