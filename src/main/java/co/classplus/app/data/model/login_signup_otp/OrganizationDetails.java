package co.classplus.app.data.model.login_signup_otp;

/**
 * The organization the signed-in user belongs to (stored as JSON under "org_details").
 */
public class OrganizationDetails {
    private String orgCode;
    private String orgName;
    private String appIconUrl;

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }
}
