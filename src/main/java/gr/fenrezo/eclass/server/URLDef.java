/*
 * Collects the server paths, POST field names and fixed links the app uses, plus Result, a closed
 * set of named outcomes that Session sets and compares by identity. Paths beginning with a slash
 * are appended to an account's server address, as Session does with LOGIN and TOKENCHECK. USER,
 * PASS and TOKEN are the form field names sent in request bodies.
 */
package gr.fenrezo.eclass.server;

public class URLDef {

    public static final String LOGIN = "/modules/mobile/mlogin.php?profile=mobile";
    public static final String TOKENCHECK = "/modules/mobile/mlogin.php";
    public static final String USER = "uname";
    public static final String PASS = "pass";
    public static final String TOKEN = "token";
    public static final String COURSES = "/modules/mobile/mcourses.php?profile=mobile";
    public static final String PORTFOLIO = "/modules/mobile/mportfolio.php?profile=mobile";
    public static final String ANNOUNCEMENT = "/modules/mobile/announcement.json";
    public static final String DEFAULT_ANNOUNCEMENT = "http://www.eclass.gr/default/announcement.json";
    public static final String TOOLS = "/modules/mobile/mtools.php?profile=mobile";
    public static final String IDENTITY = "/modules/mobile/midentity.php";
    public static final String MODULES = "modules/mobile/midentity.php";
    /**
     * Prefix that marks a pasted token string. AccountManager.addAccount strips it and splits the
     * rest at "|" into user and token.
     */
    public static final String ECLASS_TOKEN = "eclass-token:";
    public static final String ABOUT_ECLASS = "https://resources.openeclass.org/app-info/info.en.html";

    private URLDef() {
    }

    /**
     * Each outcome is a single instance, so == comparisons in Session are enough.
     */
    public static final class Result {
        public static final Result INVALIDURL = new Result("INVALIDURL");
        public static final Result CONNECTIONERROR = new Result("CONNECTIONERROR");
        public static final Result CONNECTIONSTATUSERROR = new Result("CONNECTIONSTATUSERROR");
        public static final Result NOTENABLED = new Result("NOTENABLED");
        public static final Result FAILED = new Result("FAILED");
        public static final Result EXPIRED = new Result("EXPIRED");
        public static final Result OK = new Result("OK");

        private final String name;

        private Result(String name) {
            this.name = name;
        }

        /**
         * Maps a name back to its instance, for example "FAILED" to FAILED. Any other text gives
         * null rather than an exception, and a null argument throws.
         */
        public static Result valueOf(String rep) {
            switch (rep) {
                case "INVALIDURL":
                    return INVALIDURL;
                case "CONNECTIONERROR":
                    return CONNECTIONERROR;
                case "CONNECTIONSTATUSERROR":
                    return CONNECTIONSTATUSERROR;
                case "NOTENABLED":
                    return NOTENABLED;
                case "FAILED":
                    return FAILED;
                case "EXPIRED":
                    return EXPIRED;
                case "OK":
                    return OK;
                default:
                    return null;
            }
        }

        /**
         * Returns the same text valueOf accepts, which Session also uses as a Translator key.
         */
        public String name() {
            return name;
        }
    }
}
