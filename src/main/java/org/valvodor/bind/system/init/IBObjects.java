/*
 * Builds a launch screen in code: a storyboard subclass whose initial view controller is a
 * LaunchViewController holding a root view with a logo image and a background image. Constructing
 * the storyboard stores it in a static field, and each controller's constructor hands that stored
 * storyboard to StoryBoardBinder, so a controller built before any storyboard gets null. Views are
 * created lazily by their getters, and loadViewFromStoryboard fixes the order: build the root view
 * and its subviews, install their size constraints, install the constraints between views, then
 * lay out.
 */
package org.valvodor.bind.system.init;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.uikit.NSLayoutConstraint;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIImage;
import valvodor.ios.uikit.UIImageView;
import valvodor.ios.uikit.UILayoutGuide;
import valvodor.ios.uikit.UIStoryboard;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewController;

import org.valvodor.build.StoryBoardBinder;

public class IBObjects {

    public static class Launch_Screen_storyboard extends UIStoryboard {
        /**
         * Holds the most recently constructed storyboard; it is null until the first constructor
         * call and is read by get_Storyboard.
         */
        private static Launch_Screen_storyboard Launch_Screen_storyboard_singleton;
        Object sharedObject;

        public Launch_Screen_storyboard() {
            setStoryBoard(this);
        }

        private void setStoryBoard(Launch_Screen_storyboard storyBoard2) {
            // Stores this instance and ignores the argument, so each new storyboard replaces the
            // previous one in the static field.
            Launch_Screen_storyboard_singleton = this;
        }

        public static Launch_Screen_storyboard get_Storyboard() {
            return Launch_Screen_storyboard_singleton;
        }

        @Override
        public UIViewController instantiateInitialViewController() {
            // Each call creates a new controller; nothing caches it.
            return new LaunchViewController(); // initial view controller
        }

        public final Object getSharedObject() {
            // Created on first read, so getSharedObject never returns null; after
            // setSharedObject(null) the next read makes a fresh object.
            if (sharedObject == null) {
                sharedObject = new Object();
            }
            return sharedObject;
        }

        public final void setSharedObject(Object sharedObject) {
            this.sharedObject = sharedObject;
        }

        public final void initSharedObject() {
        }


        @Override
        public UIViewController instantiateViewControllerWithIdentifier(String identifier) {
            // no view controller has an identifier; a null identifier still fails
            switch (identifier) {
            }
            return null;
        }

        //---------------------------------- RESOURCES ------------------------------------------------//

        public static class Resources {
        }

        public static class LaunchViewController extends UIViewController {

            UIView rootView;
            UIImageView logoImageView;


            UIImageView backgroundImageView;


            @Override
            protected void loadViewFromStoryboard() {
                // getRootView must run first: it fills the fields that initLateRootView reads
                // directly, and a null rootView there would throw.
                setView(getRootView());
                initLateRootView();
                // Runs after every constraint is active, so this layout pass already sees them.
                view().layoutSubviews();
            }

            public LaunchViewController() {
                super();
                // Binds against whatever storyboard the static field holds at the moment this
                // controller is built.
                StoryBoardBinder.bindStoryboardWithViewController(this, get_Storyboard());
            }

            public final UIView getRootView() {
                if (rootView == null) {
                    rootView = new UIView();
                    rootView.setContentMode(0);
                    rootView.setFrame(new CGRect(0.0, 0.0, 375.0, 667.0));
                    rootView.setBackgroundColor(UIColor.colorWithRedGreenBlueAlpha(1.0, 1.0, 1.0, 1.0));
                    rootView.setAutoresizingMask(19);
                    // Both subviews are added before any constraint is activated, because UIKit
                    // rejects constraints between views with no common ancestor; the background,
                    // added second, draws above the logo.
                    rootView.addSubview(getLogoImageView());
                    rootView.addSubview(getBackgroundImageView());
                    // These read the logoImageView and backgroundImageView fields directly, which
                    // the getter calls just above have filled.
                    initLateLogoImageView();
                    initLateBackgroundImageView();
                }
                return rootView;
            }

            public final UIImageView getLogoImageView() {
                if (logoImageView == null) {
                    logoImageView = new UIImageView();
                    logoImageView.setClipsToBounds(true);
                    logoImageView.setUserInteractionEnabled(false);
                    logoImageView.setContentMode(0);
                    // With autoresizing translation off, the frame set next is only a starting
                    // value and the constraints decide the final position and size.
                    logoImageView.setTranslatesAutoresizingMaskIntoConstraints(false);
                    logoImageView.setFrame(new CGRect(68.0, 102.0, 240.0, 240.0));
                    logoImageView.setImage(UIImage.imageNamed("home-logo.png"));
                }
                return logoImageView;
            }

            public final UIImageView getBackgroundImageView() {
                if (backgroundImageView == null) {
                    backgroundImageView = new UIImageView();
                    backgroundImageView.setUserInteractionEnabled(false);
                    backgroundImageView.setContentMode(0);
                    backgroundImageView.setTranslatesAutoresizingMaskIntoConstraints(false);
                    backgroundImageView.setFrame(new CGRect(-70.0, -9.0, 501.0, 462.0));
                    backgroundImageView.setImage(UIImage.imageNamed("splash-back.png"));
                }
                return backgroundImageView;
            }

            //------------------------------------Constraints---------------------------------------------//


            public final void initLateRootView() {
                // Reads the rootView field rather than the getter, so this relies on getRootView
                // having run.
                UILayoutGuide layoutGuide = rootView.safeAreaLayoutGuide();
                NSLayoutConstraint constraint0 = NSLayoutConstraint.constraintWithItem(backgroundImageView, 10, 0, logoImageView, 10, 1.0, 0.0);
                constraint0.setActive(true);
                NSLayoutConstraint constraint1 = NSLayoutConstraint.constraintWithItem(backgroundImageView, 5, 0, rootView, 17, 1.0, -86.0);
                constraint1.setActive(true);
                NSLayoutConstraint constraint2 = NSLayoutConstraint.constraintWithItem(logoImageView, 9, 0, rootView, 9, 1.0, 0.0);
                constraint2.setActive(true);
                NSLayoutConstraint constraint3 = NSLayoutConstraint.constraintWithItem(layoutGuide, 4, 0, backgroundImageView, 4, 1.0, 214.0);
                constraint3.setActive(true);
            }

            public final void initLateLogoImageView() {
                // The second item is null, so these constraints pin the logo to the constant
                // 240.0, the same side length as its starting frame.
                NSLayoutConstraint constraint4 = NSLayoutConstraint.constraintWithItem(logoImageView, 8, 0, null, 0, 1.0, 240.0);
                constraint4.setActive(true);
                NSLayoutConstraint constraint5 = NSLayoutConstraint.constraintWithItem(logoImageView, 7, 0, null, 0, 1.0, 240.0);
                constraint5.setActive(true);
                logoImageView.setContentHuggingPriority(251.0f, 1);
                logoImageView.setContentHuggingPriority(251.0f, 0);
            }

            public final void initLateBackgroundImageView() {
                // The constants 462.0 and 501.0 repeat the 501 by 462 size of the starting frame
                // in getBackgroundImageView.
                NSLayoutConstraint constraint6 = NSLayoutConstraint.constraintWithItem(backgroundImageView, 8, 0, null, 0, 1.0, 462.0);
                constraint6.setActive(true);
                NSLayoutConstraint constraint7 = NSLayoutConstraint.constraintWithItem(backgroundImageView, 7, 0, null, 0, 1.0, 501.0);
                constraint7.setActive(true);
                backgroundImageView.setContentHuggingPriority(251.0f, 1);
                backgroundImageView.setContentHuggingPriority(251.0f, 0);
            }

            private UIViewController getLaunchViewController() {
                return this;
            }
        }

    }
}
