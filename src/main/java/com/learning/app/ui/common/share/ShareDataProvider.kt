package com.learning.app.ui.common.share

import co.classplus.app.data.model.login_signup_otp.OrganizationDetails

/** What a share dialog asks of the screen it shares from. */
interface ShareDataProvider {
    fun hasShareableData(): Boolean
    fun getOrganizationDetails(): OrganizationDetails?
}
