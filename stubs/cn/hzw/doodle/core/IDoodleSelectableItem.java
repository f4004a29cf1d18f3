// Stand-in for cn.hzw.doodle.core.IDoodleSelectableItem (the hzw Doodle library): an item of a doodle
// that can be selected; the app's listener receives it and reads nothing from it.
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem {
}
