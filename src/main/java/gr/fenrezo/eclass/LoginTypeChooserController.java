/*
 * First login step: the user types a server address, and the screen works out the reachable base
 * address and the login methods it offers. checkValid normalizes the text and probes https, then
 * http, to set name and domainName. credTypeResolve then requests the server's module list as XML
 * and collects each auth entry's title and url. If there are no entries, it opens
 * CredentialsController directly. If there is one, it hands that url to
 * AuthTypeController.pushCredentialsController. If there are several, it opens AuthTypeController
 * so the user can pick. The address text is saved to Database under CRED_DOMAIN on disappearance
 * or termination, as the credentials screen does for the username.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSXMLParser;
import valvodor.ios.foundation.NSXMLParserDelegate;
import valvodor.ios.uikit.UIAlertView;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UITapGestureRecognizer;
import valvodor.ios.uikit.UITextField;
import valvodor.ios.uikit.UITextFieldDelegate;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewController;

import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.server.Database;
import gr.fenrezo.eclass.server.Session;
import gr.fenrezo.eclass.server.URLDef;
import gr.fenrezo.eclass.utils.FogOfWar;
import gr.fenrezo.eclass.utils.HybernateListener;
import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;
import gr.fenrezo.eclass.utils.Translator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginTypeChooserController extends UIViewController implements HybernateListener {

	private static final String CRED_DOMAIN = "credentials_domain";
	private UITextField url;
	/**
	 * Filled by the XML callback and cleared before every request, so titles from an earlier
	 * server never carry over.
	 */
	private Map<String, String> authTypes = new HashMap<>();
	/**
	 * Both are set by checkValid. name is the lower-case address without a scheme and with a
	 * trailing slash, and domainName is the same address with whichever scheme answered.
	 */
	private String name, domainName;
	/**
	 * Used once, on the first viewDidAppear, and then set to null.
	 */
	private String defaultURL;
	private final WeakReference<PortfolioController> portfolio_brother;
	private final String oldID;

	public LoginTypeChooserController(String defaultURL, WeakReference<PortfolioController> portfolio_brother, String oldID) {
		this.defaultURL = defaultURL;
		this.portfolio_brother = portfolio_brother;
		this.oldID = oldID;
	}

	@Override
	public void loadView() {
		UIView view = new UIView(new CGRect(0, 0, 414, 736));
		Toolbox.addBackgroundImage(view, Theme.background);
		Toolbox.toolbox().addTopLogo(view);
		Toolbox.toolbox().addInfoButton(navigationController(), view);
		Toolbox.toolbox().addBackButton((sender) -> navigationController().popToRootViewControllerAnimated(true), view);

		url = Toolbox.addTextFieldwithUnderline(view, 650, UIColor.blackColor());
		url.setPlaceholder("eclass.example.com");
		// Return only validates and resolves the address; the module request and the navigation
		// happen only through the next button.
		url.setDelegate(new UITextFieldDelegate() {
			@Override
			public void didBeginEditing(UITextField textField) {
				textField.becomeFirstResponder();
			}

			@Override
			public boolean shouldReturn(UITextField textField) {
				return checkValid(textField);
			}
		});
		view.addGestureRecognizer(new UITapGestureRecognizer((gr) -> endEditing()));
		Toolbox.addHelpLabel(Translator.μ("LEGENDENTERURL"), Theme.light_blue, view, url);

		// The saved address is restored only for a new account, so replacing an account starts
		// with an empty field unless a launch URL fills it.
		if (oldID == null) {
			Toolbox.unfreeze(url, CRED_DOMAIN);
		}
		Toolbox.addBigNextButton(view, this::credTypeResolve);

		setView(view);
	}

	/**
	 * is called after clicking the next button on this page
	 * proceeds to next page if everything is ok
	 *
	 * @param hideFogOfWar value passed by the next button, not used
	 */
	private void credTypeResolve(Boolean hideFogOfWar) {
		// The overlay is turned on before checkValid, so it also covers the connection probing. It
		// is turned off either in the else branch or in the request's completion callback.
		FogOfWar.setEnabled(true);
		if (checkValid(url)) {
			authTypes.clear();
			Session.requestFromServer(domainName + URLDef.MODULES, new NSXMLParserDelegate() {
						@Override
						public void didStartElement(NSXMLParser parser, String elementName, String namespaceURI, String qualifiedName, Map<String, String> attributeDict) {
							// Only elements whose name contains "auth" and that carry a title are
							// kept. A repeated title overwrites the earlier one, so the last url
							// wins.
							if (elementName.contains("auth") && attributeDict.get("title") != null)
								authTypes.put(attributeDict.get("title"), attributeDict.get("url"));
						}
					}, (success) -> {
						FogOfWar.setEnabled(false);
						// On a failed request nothing is pushed and the user stays on this screen.
						if (!success)
							return;
						if (authTypes.keySet().isEmpty()) {
							navigationController().pushViewController(new CredentialsController(name, domainName, portfolio_brother, oldID), true);
						} else if (authTypes.keySet().size() == 1) {
							AuthTypeController.pushCredentialsController(this, authTypes.values().iterator().next(), name, domainName, portfolio_brother, oldID);
						} else {
							navigationController().pushViewController(new AuthTypeController(authTypes, name, domainName, portfolio_brother, oldID), true);
						}
					}
			);
		} else
			FogOfWar.setEnabled(false);
	}

	/**
	 * checks if the input text field is valid (contains valid url to eclass)
	 *
	 * @param textField the field holding the address
	 * @return true if valid, false otherwise
	 */
	private boolean checkValid(UITextField textField) {
		if (!AccountManager.isValid(textField.text().trim())) {
			//error
			showError();
			return false;
		}
		textField.resignFirstResponder();
		name = textField.text().toLowerCase().trim();
		if (!name.endsWith("/")) {
			name += "/";
		}
		if (name.startsWith("http://")) {
			name = name.substring(7);
		} else if (name.startsWith("https://")) {
			name = name.substring(8);
		}

		// guessConnectivity already shows its own alert when it returns null, so showError is not
		// called here.
		domainName = guessConnectivity(name);
		if (domainName == null) {
			return false;
		}
		endEditing();
		return true;
	}

	private void showError() {
		new UIAlertView(Translator.μ("CREDERROR"), Translator.μ("INVALIDSERVICE"), null, Translator.μ("ACK")).show();
	}

	@Override
	public void viewDidAppear(boolean animated) {
		Main.addListener(this);
		// Focus is decided before a launch URL is filled in, so on that first appearance the field
		// gets focus while still empty.
		if (url.text().length() == 0)
			url.becomeFirstResponder();
		if (defaultURL != null) { //set from the launch URL, on the first appearance only
			url.setText(defaultURL);
			defaultURL = null;
		}
	}

	private void endEditing() {
		url.resignFirstResponder();
	}

	@Override
	public void viewDidDisappear(boolean animated) {
		UINavigationController controller = navigationController();
		List<UIViewController> list = controller != null ? controller.viewControllers() : null;
		// As in CredentialsController, the listener stays registered while this screen is still on
		// the stack, and the address is saved on every disappearance.
		if (list == null || !list.contains(this))
			Main.removeListener(this);
		hybernate();
	}

	@Override
	public void hybernate() {
		Database.setProperty(CRED_DOMAIN, url.text());
	}

	/**
	 * Check what eclass supports (HTTP or HTTPS)
	 *
	 * @param fullAddress the address without scheme
	 * @return accroding to what is supported, https://, http:// or null respectively
	 */
	private String guessConnectivity(String fullAddress) {
		String address = "https://" + fullAddress;
		if (Session.checkConnection(address))
			return address; //https checks out!
		address = "http://" + fullAddress;
		if (Session.checkConnection(address))
			return address; //http checks out
		new UIAlertView(
				Translator.μ("CONNECTIONERRORTITLE"),
				Translator.μ("UNABLEGUESSCONNECTION") + " "
						+ fullAddress + " " + Translator.μ("HTTPSNOTSUPPORTED"),
				null,
				Translator.μ("ACK")).show();
		return null;
	}

}
