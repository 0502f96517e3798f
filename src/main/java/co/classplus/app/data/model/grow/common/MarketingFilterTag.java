package co.classplus.app.data.model.grow.common;

/**
 * A filter tag of the marketing posters and video templates: its id, its category, and whether it
 * is the selected one (reached as both isSelected and selected).
 */
public class MarketingFilterTag {
    private int id;
    private String category;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
