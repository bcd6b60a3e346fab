package gr.fenrezo.eclass.courses;

/**
 * The server's identity as midentity.php describes it: institute name and address, platform and
 * administrator.
 */
public class Institute {
    private String name, url, platform, administrator;

    public String name() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setPlatform(String platform) {
        this.platform = platform;
    }

    void setAdministrator(String administrator) {
        this.administrator = administrator;
    }
}
