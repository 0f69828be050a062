package app.common.core.model;

/**
 * One entry of the episode list; selected marks the episode now playing.
 */
public class Episode {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
