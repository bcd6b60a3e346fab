/*
 * Holds one tool's name, links and image key, and resolves that key to a bundled image under
 * either the toolbar or the tool-list folder prefix.
 */
package gr.fenrezo.eclass.courses;

import valvodor.ios.uikit.UIImage;

public class ToolInfo {

    public final String name;
    public final String url;
    public final String redirectURL;
    private final String img;

    public ToolInfo(String name, String url, String redirect, String image) {
        this.name = name;
        this.url = url;
        // An empty redirect is stored as null, so callers only need a null check.
        this.redirectURL = "".equals(redirect) ? null : redirect;
        this.img = image;
    }

    public UIImage toolbarImage() {
        return image("bar/");
    }

    public UIImage getToolImage() {
        return image("tools/");
    }

    private UIImage image(String prefix) {
        // Falls back to prefix + "generic" when the key is null or no image is found; for example,
        // a null key gives "tools/generic".
        UIImage out = img == null ? null : UIImage.imageNamed(prefix + img);
        return out != null ? out : UIImage.imageNamed(prefix + "generic");
    }
}
