// Stand-in for the UI framework's UIImage (host stand-in, see README): images are looked up in the
// app's bundle (the class path) and kept, not drawn.
package valvodor.ios.uikit;

import valvodor.ios.foundation.Foundation;

import java.net.URL;

public class UIImage {

    private final URL resource;

    private UIImage(URL resource) {
        this.resource = resource;
    }

    /**
     * The bundle's file of this name, or of this name with ".png"; null when neither exists.
     */
    public static UIImage imageNamed(String name) {
        URL url = UIImage.class.getClassLoader().getResource(name);
        if (url == null)
            url = UIImage.class.getClassLoader().getResource(name + ".png");
        if (url == null) {
            Foundation.NSLog("Missing resource: " + name);
            return null;
        }
        return new UIImage(url);
    }

    /**
     * Images of the same bundle file are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UIImage && ((UIImage) o).resource.toString().equals(resource.toString());
    }

    @Override
    public int hashCode() {
        return resource.toString().hashCode();
    }

    public UIImage imageWithRenderingMode(int mode) {
        return new UIImage(resource);
    }
}
