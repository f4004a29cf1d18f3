/*
 * Checks that a video clip keeps its cut range, picture matrix and transition both through clone
 * and through Java serialization. The copy must not share the mutable parts with the source.
 */
package com.prisario.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaMatrix;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MediaItemTest {

    /**
     * A 9000 ms clip cut to 1000–4000 ms, rotated 90°, scaled 1.5 and shifted 12, with a blur
     * transition.
     */
    private static VideoMediaItem clip() {
        VideoMediaItem item = new VideoMediaItem();
        item.setPath("/clips/a.mp4");
        item.setDuration(9000);
        item.setVideoCutInterval(new DurationInterval(1000, 4000));
        MediaMatrix matrix = new MediaMatrix();
        matrix.setAngle(90);
        matrix.setScale(1.5f);
        matrix.setOffsetX(12);
        item.setMediaMatrix(matrix);
        item.setTransitionFilter(TransitionFilterFactory.createFilter(TransitionType.BLUR));
        return item;
    }

    private static void assertSameClip(MediaItem item) {
        assertEquals(1000, item.getVideoCutInterval().getStartDuration());
        assertEquals(4000, item.getVideoCutInterval().getEndDuration());
        // The clip was given 9000 ms, yet 3000 is expected: 4000 − 1000, so the duration reports
        // the cut length.
        assertEquals(3000, item.getDuration());
        assertEquals(90, item.getMediaMatrix().getAngle());
        assertEquals(1.5f, item.getMediaMatrix().getScale(), 0f);
        assertEquals(12, item.getMediaMatrix().getOffsetX());
        assertEquals(TransitionType.BLUR, item.getTransitionFilter().getTransitionType());
    }

    @Test
    public void cloneCopiesTrimAndMatrixApart() {
        VideoMediaItem item = clip();
        VideoMediaItem copy = (VideoMediaItem) item.clone();
        // Edits only the copy. If clone shared the interval or matrix, the original would change
        // and the next check would fail.
        copy.getVideoCutInterval().setStartDuration(2000);
        copy.getMediaMatrix().setAngle(180);
        assertSameClip(item);
        // The clone keeps the source's equal id while holding its own transition filter object.
        assertEquals(item.getEqualId(), copy.getEqualId());
        assertNotSame(item.getTransitionFilter(), copy.getTransitionFilter());
    }

    @Test
    public void serializableRoundTripKeepsTrimMatrixAndTransition() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Writes a fresh clip through ObjectOutputStream and reads it back from the same
            // bytes. Every field assertSameClip checks must survive that round trip.
            out.writeObject(clip());
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertSameClip((MediaItem) in.readObject());
        }
    }
}
