/*
 * Receives the consent outcome: onAgree after the agree button, onRefuse after the refuse button
 * or when the dialog fails to show.
 */
package com.prisario.videoeditor.privacy;

public interface PrivacyPolicyListener {
    void onAgree();

    void onRefuse();
}
