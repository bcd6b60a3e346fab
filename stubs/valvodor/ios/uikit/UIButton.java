// Stand-in for the UI framework's UIButton (host stand-in, see README).
package valvodor.ios.uikit;

import java.util.HashMap;
import java.util.Map;

public class UIButton extends UIControl {

    private final Map<Integer, String> titles = new HashMap<>();
    private final Map<Integer, UIImage> images = new HashMap<>();
    private final Map<Integer, UIImage> backgroundImages = new HashMap<>();
    private final UIImageView imageView = new UIImageView();

    /**
     * Type ignored in this stub, unlike UIKit.
     */
    public static UIButton buttonWithType(int type) {
        return new UIButton();
    }

    public void setTitle(String title, int state) {
        titles.put(state, title);
    }

    /**
     * Ignored in this stub, unlike UIKit.
     */
    public void setTitleColor(UIColor color, int state) {
    }

    public void setImage(UIImage image, int state) {
        images.put(state, image);
    }

    public UIImage imageForState(int state) {
        return images.get(state);
    }

    public UIImage backgroundImageForState(int state) {
        return backgroundImages.get(state);
    }

    public void setBackgroundImage(UIImage image, int state) {
        backgroundImages.put(state, image);
    }

    public UIImageView imageView() {
        return imageView;
    }
}
