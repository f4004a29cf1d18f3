/*
 * Kinds of overlay, each with a fixed int id used for storage.
 */
package com.prisario.mediasdk.module.entity;

/** Kind of overlay; the id is what WaterMarkTypeConverter stores. */
public enum WaterMarkType {
    DOODLE(1), PICTURE(2), CHARACTER(3);

    private final int id;

    WaterMarkType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static WaterMarkType getType(int id) {
        for (WaterMarkType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // An id that matches no kind gives null rather than an exception.
        return null;
    }
}
