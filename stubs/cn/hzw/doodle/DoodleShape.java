// Stand-in for cn.hzw.doodle.DoodleShape (the hzw Doodle library): the shape a pen stroke draws.
package cn.hzw.doodle;

public enum DoodleShape {
    HAND_WRITE
}
