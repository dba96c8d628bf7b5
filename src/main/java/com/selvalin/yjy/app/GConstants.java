/*
 * Server base addresses for the release, test and development environments, the upload endpoint,
 * and page URLs built on the current home URL.
 */
package com.selvalin.yjy.app;

import com.selvalin.yjy.utils.Global;

/**
 * Describe: 网络环境常量定义
 *
 */
public interface GConstants {
    String CGI_RELEASE = "https://www.clinic-service.example/api";
    String CGI_TEST = "https://test.clinic-service.example/api";
    String CGI_DEV = "https://dev.clinic-service.example/api";

    /**
     * A type value is appended to the end of this string when it is used.
     */
    String CGI_UPLOAD = "https://upload.clinic-service.example/fileupload?type=";

    String CGI_RELEASE_HOME = "https://www.clinic-service.example/sass/index.html#";
    String CGI_TEST_HOME = "https://test.clinic-service.example/sass/index.html#";
    String CGI_DEV_HOME = "https://dev.clinic-service.example/sass/index.html#";

    /**
     * Preference key holding the selected environment.
     */
    String KEY_ENVIRONMENT = "key_environment";
    String LOG_HTTP = "http.log";

    /**
     * Evaluated once, when GConstants is first initialized, so switching environments afterwards
     * does not update these page URLs.
     */
    String AGREEMENT_URL = Global.getHomeUrl() + "/agreement";
    String SELF_EVALUATE_URL = Global.getHomeUrl() + "/test";
    String BANK_CARD_QUESTION = Global.getHomeUrl() + "/bankquestion";
    String INSURE_LIFE_SIGN_URL = Global.getHomeUrl() + "/insurelifesign";
    String INSURE_QC_CONTENT_URL = Global.getHomeUrl() + "/insureqccontent";
    String INSURE_SUBSIDY_INTRO_URL = Global.getHomeUrl() + "/insuresubsidyintro";
    String INSURE_SERVICE_INFO = Global.getHomeUrl() + "/insureserviceintro";

}
