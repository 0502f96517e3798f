package co.classplus.app.data.model.login_signup_otp;

/** The organization of the signed-in user, as shares show it. */
public class OrganizationDetails {
    private String orgName;
    private String appIconUrl;

    public OrganizationDetails(String orgName, String appIconUrl) {
        this.orgName = orgName;
        this.appIconUrl = appIconUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }
}
