/*
 * A clear, full-size overlay that holds a dark side panel with a title label, a close button and a
 * table of a course's tools. A tap on the view or on the close button runs dismissTools, which
 * animates the transform back to identity and then removes the view. Each row is a Cell whose
 * update method lays a transparent button over the whole row. When that row's tool has a URL,
 * tapping it dismisses the overlay and pushes a NetController for the URL onto the stored
 * navigation controller. The apeared flag is set from outside through setAppeared and cleared on
 * every removal, so isVisible tells whether the overlay is on screen.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGAffineTransform;
import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSIndexPath;
import valvodor.ios.uikit.UIButton;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIControl;
import valvodor.ios.uikit.UIControlDelegate;
import valvodor.ios.uikit.UIEvent;
import valvodor.ios.uikit.UIImageView;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UITableView;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UITableViewCellAccessoryType;
import valvodor.ios.uikit.UITableViewDataSource;
import valvodor.ios.uikit.UITableViewStyle;
import valvodor.ios.uikit.UITapGestureRecognizer;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewAutoresizing;

import gr.fenrezo.eclass.courses.CourseListInfo;
import gr.fenrezo.eclass.courses.ToolInfo;
import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;
import gr.fenrezo.eclass.utils.Translator;

import java.util.ArrayList;
import java.util.List;

public class ToolView extends UIView {

    /**
     * Becomes true only through setAppeared and goes back to false in removeFromSuperview, so
     * isVisible reflects the span between the two.
     */
    private boolean apeared = false;
    UINavigationController navigationController;
    /**
     * Row height and cell width are computed once, when the class loads, from the screen size
     * scaled by Toolbox ratios; the table and every Cell share them.
     */
    private static final double CELLHEIGHT = Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(240);
    private static final double CELLWIDTH = Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(992);
    /**
     * The Cell constructor registers under this identifier and cellForRowAtIndexPath dequeues by
     * it, so the two must stay the same string.
     */
    private final static String CELLID = "ToolInfoCell";
    /**
     * Handed to every NetController opened from a row.
     */
    private final String token;

    public ToolView(final String tok, final String title, 
            CGRect frame, 
            CourseListInfo courses,
            UINavigationController nc
            ) {
        super(frame);
        
        
        this.token = tok;
        navigationController = nc;
        setBackgroundColor(UIColor.clearColor());
        // The recognizer is on the whole overlay, so a tap on it closes the tools the same way the
        // close button does.
        addGestureRecognizer(new UITapGestureRecognizer(reg -> {
            dismissTools();
        }));
        setAutoresizingMask(UIViewAutoresizing.FlexibleWidth | UIViewAutoresizing.FlexibleHeight);
        
        UIView panel = new UIView(new CGRect(0,
                Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(63),
                Toolbox.SCREEN_WIDTH - Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(104),
                Toolbox.SCREEN_HEIGHT - Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(63)));
        addSubview(panel);
        // Turning off autoresizing translation lets the four anchors below decide the panel's
        // layout, so the frame above serves only as a starting value.
        panel.setTranslatesAutoresizingMaskIntoConstraints(false);
        panel.leadingAnchor().constraintEqualToAnchor(leadingAnchor()).setActive(true);
        panel.topAnchor().constraintEqualToAnchor(topAnchor(), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(63)).setActive(true);
        panel.widthAnchor().constraintEqualToConstant(Toolbox.SCREEN_WIDTH - Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(104)).setActive(true);
        panel.heightAnchor().constraintEqualToAnchor(heightAnchor()).setActive(true);
        panel.setBackgroundColor(Theme.dark_gray);
        
        // Title label and close button

        UILabel tabLabel = new UILabel(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(92) , Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(50),
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(925), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(50)));
        tabLabel.setTextColor(UIColor.whiteColor());
        tabLabel.setText(title);
        
        panel.addSubview(tabLabel);
        
        // custom button type, normal state
        final UIButton closeButton = UIButton.buttonWithType(0);
        closeButton.setBackgroundImage(Theme.close, 0);
        // The x offset uses the panel's frame width at construction time, which puts the button
        // near the panel's right edge.
        closeButton.setFrame(new CGRect(panel.frame().getSize().getWidth() - Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(118),
                Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(49),
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(80),
                Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(80)));
        
        // 64: touch up inside
        closeButton.addTarget((s, evt) -> {
            dismissTools();
        }, 64);
        // flexible left margin
        closeButton.setAutoresizingMask(1);

        panel.addSubview(closeButton);
        
        
        // A null course list becomes an empty list. An empty list then gets one placeholder row
        // with the translated NOTOOLS text and a null URL, so the table always has a row and
        // tapping the placeholder does nothing.
        List<ToolInfo> tools = (courses == null) ? new ArrayList<ToolInfo>() : courses.getTools();
        if(tools.isEmpty()){
            tools.add(new ToolInfo(Translator.μ("NOTOOLS"), null, null, null));
        }

        // The table is added to the overlay itself, not to the panel, and its height is the given
        // frame height less a ratio of that height.
        UITableView table = new UITableView(new CGRect(
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(97),
                Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(207),
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(992),
                frame.getSize().getHeight() - frame.getSize().getHeight() * Toolbox.toRatioY(270)),
                UITableViewStyle.Grouped);

        table.setDataSource(new UITableViewDataSource() {
            @Override
            public UITableViewCell cellForRowAtIndexPath(UITableView uitv, NSIndexPath nsip) {
                // Dequeuing returns null when no free cell is registered under CELLID, and a fresh
                // Cell is built then. The cast holds because only Cell instances use that
                // identifier.
                Cell cell = (Cell) uitv.dequeueReusableCellWithIdentifier(CELLID);
                if (cell == null) {
                    cell = new Cell();
                }
                // The row index maps straight to a list position, and numberOfRowsInSection
                // reports the size of the same list, so the index stays in range.
                final ToolInfo tool = tools.get(nsip.row());
                cell.update(tool);
                return cell;
            }

            @Override
            public int numberOfRowsInSection(UITableView uitv, int i) {
                return tools.size();
            }
        });
        table.setRowHeight(CELLHEIGHT);
        table.setBackgroundColor(Theme.dark_gray);
        table.setAutoresizingMask(UIViewAutoresizing.FlexibleHeight);
        
        addSubview(table);
    }

    

    
    /**
     * A row whose clear layer holds the tool name, a select icon, and a button that update
     * replaces for each tool shown.
     */
    private class Cell extends UITableViewCell {

        UILabel name;
        UIView layer;
        UIButton but;

        public Cell() {
            super(0, CELLID);
            layer = new UIView(new CGRect(0, 0, CELLWIDTH, CELLHEIGHT));
            layer.setBackgroundColor(UIColor.clearColor());

            name = new UILabel(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(45), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(90),
                    Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(820), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(70)));
            name.setTextColor(UIColor.whiteColor());
            layer.addSubview(name);
            
            UIImageView selectIcon = new UIImageView(new CGRect(CELLWIDTH - Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(150),
                    Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(90),
                    Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(80),
                    Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(80)));
            
            selectIcon.setImage(Theme.select_white);
            selectIcon.setContentMode(0);
            selectIcon.setBackgroundColor(UIColor.clearColor());
            selectIcon.setAutoresizingMask(1);
            // The standard accessory is switched off because the select icon is drawn inside the
            // layer instead.
            this.setAccessoryType(UITableViewCellAccessoryType.None);
            
            layer.addSubview(selectIcon);
            
            contentView().addSubview(layer);
            contentView().setBackgroundColor(Theme.dark_gray);
            setBackgroundColor(Theme.dark_gray);
        }
        
        public void update(ToolInfo toolInfo){
            name.setText(toolInfo.name);
            
            // The button of the row this cell showed before goes, with its handler.
            if (but != null) {
                but.removeFromSuperview();
            }
            // The new button takes the layer's frame, so it catches taps across the whole row. Its
            // handler captures the toolInfo of this update call.
            but = UIButton.buttonWithType(0);
            but.setFrame(layer.frame());
            but.setBackgroundColor(UIColor.clearColor());
            
            layer.addSubview(but);
            
            but.addTarget(new UIControlDelegate() {

                @Override
                public void exec(UIControl uic, UIEvent uie) {
                    // Tools with a null URL, such as the NOTOOLS placeholder, ignore the tap.
                    if(toolInfo.url != null){
                        dismissTools();
                        // The web controller gets the overlay's token and is told to load the
                        // tool's URL before it is pushed.
                        NetController nc = new NetController(token, false);
                        nc.lazyUpdate(toolInfo.url, toolInfo.redirectURL, null, true);
                        navigationController.pushViewController(nc, true);
                    }
                }
            }, 64);
        }
    }
    
    /**
     * Animates the transform back to identity over 0.3 seconds and removes the view only in the
     * completion block, after the animation has run.
     */
    public void dismissTools() {
        UIView.animateWithDuration(.3, () -> {
            setTransform(CGAffineTransform.identity());
        }, b -> {
            removeFromSuperview();
        });
    }

    /**
     * Any frame change made while a non-identity transform is in place takes the overlay off
     * screen.
     */
    @Override
    public void setFrame(CGRect reg) {
        super.setFrame(reg);
        if(!transform().isIdentity()){
            removeFromSuperview();
        }
    }
    
    /**
     * The transform is reset before removal, so a view that is added again starts from identity;
     * the visibility flag is then cleared.
     */
    @Override
    public void removeFromSuperview() {
        setTransform(CGAffineTransform.identity());
        super.removeFromSuperview();
        apeared = false;
    }
    
    public void setAppeared(){
        apeared = true;
    }
    
    public boolean isVisible(){
        return apeared;
    }
}
