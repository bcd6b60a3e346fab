// Stand-in for the UI framework's UIControl (host stand-in, see README).
package valvodor.ios.uikit;

import java.util.ArrayList;
import java.util.List;

public class UIControl extends UIView {

    private final List<UIControlDelegate> targets = new ArrayList<>();
    private final List<Integer> targetEvents = new ArrayList<>();
    private boolean highlighted, selected;

    public UIControl() {
        super();
    }

    public void addTarget(UIControlDelegate target, int controlEvents) {
        targets.add(target);
        targetEvents.add(controlEvents);
    }

    /**
     * Runs, in the order they were added, the targets added for any of these events.
     */
    public void sendActionsForControlEvents(int controlEvents) {
        for (int i = 0; i < targets.size(); i++) {
            if ((targetEvents.get(i) & controlEvents) != 0)
                targets.get(i).exec(this, new UIEvent());
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
