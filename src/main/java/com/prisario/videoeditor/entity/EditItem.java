/*
 * Entry holding a title, an int drawable id and a selected flag, with value equality over all
 * three fields.
 */
package com.prisario.videoeditor.entity;

public class EditItem {

    /**
     * 文本
     */
    private String title;
    /**
     * 图片
     */
    private int drawableId;
    /**
     * 是否已选中
     */
    private boolean isSelected = false;

    public EditItem(String title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    /**
     * Selection state is part of equality, so selecting an item makes it differ from an unselected
     * copy, and list lookups by equals then miss it. hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals an EditItem even with the
        // same fields.
        if (EditItem.class != obj.getClass()) {
            return false;
        }
        EditItem other = (EditItem) obj;
        if (!this.title.equals(other.title)) {
            return false;
        }
        if (this.drawableId != other.drawableId) {
            return false;
        }
        if (this.isSelected != other.isSelected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same fields as equals; for example title null, drawableId 5 and selected give (0 * 31 +
        // 5) * 31 + 1 = 156.
        int result = title == null ? 0 : title.hashCode();
        result = 31 * result + drawableId;
        result = 31 * result + (isSelected ? 1 : 0);
        return result;
    }

    /**
     * Returns the int id given at construction or by setDrawable.
     */
    public int getDrawable() {
        return drawableId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDrawable(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Leaves out the selected flag, so a selected and an unselected item print the same.
        return "EditItem[" + "title=" + title + ", drawableId=" + drawableId + "]";
    }

}
