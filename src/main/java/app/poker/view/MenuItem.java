/*
 * A plain bean: ActionMenu reads the icons and label to build a cell and passes this same object
 * back to its listener, so the id is what tells items apart.
 */
package app.poker.view;

import android.graphics.Bitmap;

/**
 * One entry of the in-game and lobby menus: an icon, the icon shown while it is pressed, a label
 * and the id that the menu listener switches on.
 */
public class MenuItem {
    private Bitmap icon;
    /**
     * May be null; ActionMenu then adds no pressed state, and the normal icon also shows while the
     * cell is pressed.
     */
    private Bitmap pressedIcon;
    private String label;
    private int itemId;

    public Bitmap getIcon() {
        return this.icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getPressedIcon() {
        return this.pressedIcon;
    }

    public void setPressedIcon(Bitmap pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemId() {
        return this.itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
