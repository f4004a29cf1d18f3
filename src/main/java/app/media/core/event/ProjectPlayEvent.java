/*
 * Event object that hands a single ProjectVideo to its receivers; it holds nothing else.
 */
package app.media.core.event;

import com.prisario.videoeditor.entity.ProjectVideo;

public class ProjectPlayEvent {

    private final ProjectVideo projectVideo;

    public ProjectPlayEvent(ProjectVideo projectVideo) {
        this.projectVideo = projectVideo;
    }

    public ProjectVideo getProjectVideo() {
        return projectVideo;
    }
}
