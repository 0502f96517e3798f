package co.classplus.app.data.model.login_signup_otp;

/**
 * The organization the signed-in user belongs to.
 */
public class OrganizationDetails {
    private String orgCode;

    public String getOrgCode() {
        return orgCode;
    }
}
