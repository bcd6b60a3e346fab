/*
 * Collects a username and password for a server address chosen on an earlier screen, logs in
 * through Session, and stores the result as an account through AccountManager. Both text fields
 * share one delegate, which dispatches on the field tag. Return on the username field checks the
 * name and moves focus to the password field. Return on the password field, or the big next
 * button, runs the login. On success any account named by oldID is deleted and the new one added,
 * then the screen either gives way to a new PortfolioController or returns to the portfolio that
 * opened it and refreshes that portfolio. The typed username is written to Database under
 * CRED_USER whenever the screen disappears or Main calls hybernate at termination.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.uikit.UIAlertView;
import valvodor.ios.uikit.UIBarButtonItem;
import valvodor.ios.uikit.UIButton;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIImage;
import valvodor.ios.uikit.UIImageView;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UITapGestureRecognizer;
import valvodor.ios.uikit.UITextField;
import valvodor.ios.uikit.UITextFieldDelegate;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewController;
import valvodor.rt.StrongReference;

import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.server.Database;
import gr.fenrezo.eclass.server.KeyHolder;
import gr.fenrezo.eclass.server.Session;
import gr.fenrezo.eclass.server.URLDef;
import gr.fenrezo.eclass.utils.HybernateListener;
import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;
import gr.fenrezo.eclass.utils.Translator;

import java.lang.ref.WeakReference;
import java.util.List;

public class CredentialsController extends UIViewController implements HybernateListener {

	/**
	 * Database key that hybernate writes the username text to; loadView passes the same key to
	 * Toolbox.unfreeze when no old account is being replaced.
	 */
	private static final String CRED_USER = "credentials_username";

	private UITextField password, username;
	/**
	 * Shared by both fields and by the next button, and it returns true in every case. Tag 1
	 * (username) and the unused tag 0 take the first branch, and tag 2 (password) takes the login
	 * branch.
	 */
	private final UITextFieldDelegate tfdelegate = new UITextFieldDelegate() {
	    @Override
	    public boolean shouldReturn(UITextField textField) {
	        switch (textField.tag()) {
	            case 0:
	            case 1:
	                // An invalid name shows an alert and focus stays on the username field; only a
	                // valid name moves focus on.
	                if (!AccountManager.isValid(username.text()))
	                    new UIAlertView(Translator.μ("CREDERROR"), Translator.μ("INVALIDUSER"), null, Translator.μ("ACK")).show();
	                else
	                    password.becomeFirstResponder();
	                break;
	            case 2:
	                if (!AccountManager.isValid(password.text()))
	                    new UIAlertView(Translator.μ("CREDERROR"), Translator.μ("INVALIDPASS"), null, Translator.μ("ACK")).show();
	                else {
	                    // Session.loginWith returns the token and reports its outcome through the
	                    // StrongReference, so the result must be read from ref and not from the
	                    // return value.
	                    password.resignFirstResponder();
	                    StrongReference<URLDef.Result> ref = new StrongReference<>();
	                    String token = Session.loginWith(domainName, username.text(), password.text(), ref);
	                    if (ref.get() != URLDef.Result.OK)
	                        new UIAlertView(Translator.μ("CREDERROR"), Translator.μ(ref.get() == URLDef.Result.FAILED ? "LOGINERROR" : ref.get().name()), null, Translator.μ("ACK")).show();
	                    else {
							// A non-null oldID means credentials are being re-entered for an
							// existing account, so the old entry is deleted before the new one is
							// added.
							if(oldID != null) {
								AccountManager.deleteAccount(oldID); //replace the old account
							}
	                        String newID = AccountManager.addAccount(name, domainName, username.text(), password.text(), token, null);
	                        UINavigationController navigationController = navigationController();
	                        // The screen is popped without animation and the portfolio is pushed
	                        // with animation, so the portfolio takes this screen's place on the
	                        // stack.
	                        if (portfolio_brother == null) { //normal situation - this is NOT opened via portfolio
								navigationController.popViewControllerAnimated(false);
	                            navigationController.pushViewController(new PortfolioController(newID, false), true);
	                        } else {
								navigationController.popViewControllerAnimated(true);
								//this is opened via portfolio
								//refresh portfolio
								portfolio_brother.get().updateData();
	                        }
	                    }
	                }
	                break;
	        }
	        return true;
	    }
	};
	/**
	 * Both come from the previous screen and are passed unchanged to addAccount; domainName is
	 * also the base address for loginWith.
	 */
	private final String domainName, name;
	/**
	 * Null in the normal login flow, because Main passes null to LoginTypeChooserController, which
	 * forwards it here. Otherwise it points to the portfolio that opened this screen, which is
	 * refreshed after login.
	 */
	private final WeakReference<PortfolioController> portfolio_brother;
	/**
	 * Id of the account being replaced, or null for a new account. It also decides whether the
	 * username is prefilled from KeyHolder or from the saved property.
	 */
	private final String oldID;

	public CredentialsController(String name, String domainName, WeakReference<PortfolioController> portfolio_brother, String oldID) {
	    this.domainName = domainName;
	    this.name = name;
	    this.portfolio_brother = portfolio_brother;
		this.oldID = oldID;
	}

	/**
	 * True only when no account exists yet; Main uses it at startup to open the login chooser
	 * straight away.
	 */
	public static boolean shouldDisplay() {
	    return AccountManager.countAccounts() == 0;
	}

	@Override
	public void loadView() {
	    UIView view = new UIView(new CGRect(0, 0, 414, 736));
	    Toolbox.addBackgroundImage(view, Theme.background);
	    Toolbox.toolbox().addTopLogo(view);
	    Toolbox.toolbox().addBackButton((sender) -> navigationController().popToRootViewControllerAnimated(true), view);

	    username = Toolbox.addTextFieldwithUnderline(view, 350, Theme.light_blue);
	    username.setDelegate(tfdelegate);
	    username.setDelegate(tfdelegate);
	    username.setReturnKeyType(4);
	    username.setAutocapitalizationType(0);
	    username.setAutocorrectionType(1);
	    username.setEnablesReturnKeyAutomatically(true);
	    username.setPlaceholder(Translator.μ("USER"));
	    // These tags are the values the delegate's switch dispatches on, so changing them changes
	    // which branch runs.
	    username.setTag(1);
	    // A tap anywhere on the view resigns both fields and hides the keyboard.
	    view.addGestureRecognizer(new UITapGestureRecognizer((gr) -> endEditing()));
	    Toolbox.addHelpLabel(Translator.μ("ENTERUSERNAMELEGEND"), UIColor.blackColor(), view, username);

	    password = Toolbox.addTextFieldwithUnderline(view, 620, Theme.light_blue);
	    password.setDelegate(tfdelegate);
	    password.setText("");
	    password.setReturnKeyType(9);
	    password.setAutocapitalizationType(0);
	    password.setAutocorrectionType(1);
	    password.setSecureTextEntry(true);
	    password.setEnablesReturnKeyAutomatically(true);
	    password.setPlaceholder(Translator.μ("PASS"));
	    password.setBackgroundColor(UIColor.clearColor());
	    password.setTag(2);
	    // toggles password visibility
	    UIButton btn = UIButton.buttonWithType(0);
	    btn.setBackgroundImage(UIImage.imageNamed("login/eye-closed"), 0);
	    btn.setBackgroundImage(UIImage.imageNamed("login/eye-open"), 4);
	    // The selected state is set from the secure flag before the flag is flipped. Starting
	    // hidden, selected becomes true and the text becomes visible, so the button is selected
	    // exactly while the password is shown.
	    btn.addTarget((sender, event) -> {
	        btn.setSelected(password.isSecureTextEntry());
	        password.setSecureTextEntry(!password.isSecureTextEntry());
	    }, 64);
	    btn.imageView().setContentMode(4);
	    btn.setTitleColor(UIColor.blackColor(), 0);
	    view.addSubview(btn);
	    btn.setTranslatesAutoresizingMaskIntoConstraints(false);
	    btn.heightAnchor().constraintEqualToAnchor(view.heightAnchor(), Toolbox.toRatioY(87)).setActive(true);
	    btn.widthAnchor().constraintEqualToAnchor(view.widthAnchor(), Toolbox.toRatioX(87)).setActive(true);
	    // The negative constants inset the button from the field's trailing and bottom edges, so
	    // it sits inside the right end of the field.
	    btn.trailingAnchor().constraintEqualToAnchor(password.trailingAnchor(), Toolbox.SCREEN_WIDTH * -Toolbox.toRatioX(26)).setActive(true);
	    btn.bottomAnchor().constraintEqualToAnchor(password.bottomAnchor(), Toolbox.SCREEN_HEIGHT * -Toolbox.toRatioY(15)).setActive(true);
	    view.addGestureRecognizer(new UITapGestureRecognizer((gr) -> endEditing()));
	    Toolbox.addHelpLabel(Translator.μ("ENTERPASSWORDLEGEND"), UIColor.blackColor(), view, password);

	    // Passing the password field makes the button follow the same path as the return key on
	    // that field. Only the password check runs on this path.
	    Toolbox.addBigNextButton(view, e -> tfdelegate.shouldReturn(password));

	    UIImageView logo = new UIImageView(new CGRect(0, 0, 116, 20));
	    logo.setImage(UIImage.imageNamed("logo"));
	    navigationItem().setTitleView(logo);

	    navigationItem().setRightBarButtonItem(new UIBarButtonItem(UIImage.imageNamed("info"), 0, () -> {
	        NetController controller = new NetController(null, false);
	        controller.lazyUpdate("https://resources.app.example/app-info/info.en.html", null, "Information", false);
	        navigationController().pushViewController(controller, true);
	    }));
		// For a new account the username comes from the saved property, and for a replacement it
		// comes from the stored account.
		if(oldID == null) {
			Toolbox.unfreeze(username, CRED_USER);
		} else {
			username.setText(KeyHolder.getUsername(oldID));
		}


	    setView(view);
	}

	private void endEditing() {
	    username.resignFirstResponder();
	    password.resignFirstResponder();
	}

	@Override
	public void hybernate() {
	    Database.setProperty(CRED_USER, username.text());
	}

	@Override
	public void viewDidAppear(boolean animated) {
	    // addListener ignores duplicates, so appearing again does not register twice. Focus goes
	    // to the first empty-looking step: the username if it is blank, otherwise the password.
	    Main.addListener(this);
	    if (username.text().length() == 0)
	        username.becomeFirstResponder();
	    else
	        password.becomeFirstResponder();
	}

	@Override
	public void viewDidDisappear(boolean animated) {
	    UINavigationController controller = navigationController();
	    // The listener is removed only when this screen is no longer on the navigation stack. A
	    // screen merely covered by a pushed controller still saves at termination, and the
	    // username is saved on every disappearance.
	    List<UIViewController> list = controller != null ? controller.viewControllers() : null;
	    if (list == null || !list.contains(this))
	        Main.removeListener(this);
	    hybernate();
	}
}
