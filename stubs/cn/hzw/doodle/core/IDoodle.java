// Stand-in for cn.hzw.doodle.core.IDoodle (the hzw Doodle library): the doodle view as its listeners
// see it.
package cn.hzw.doodle.core;

public interface IDoodle {
    /** The pen size, in pixels, of strokes drawn from now on. */
    void setSize(float size);
}
