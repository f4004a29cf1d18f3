// Stand-in for com.app.hubert.guide.model.HighLight (the NewbieGuide overlay library): the shapes a
// highlight can be cut out in.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        RECTANGLE
    }
}
