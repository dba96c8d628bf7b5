package com.selvalin.yjy.app;

import com.selvalin.yjy.utils.Global;

/**
 * Describe: 网络环境常量定义
 *
 */
public interface GConstants {
    String CGI_RELEASE = "http://www.clinic-service.example/api";
    String CGI_TEST = "http://test.clinic-service.example/api";
    String CGI_DEV = "http://dev.clinic-service.example/api";

    String CGI_UPLOAD = "http://upload.clinic-service.example/fileupload?type=";

    String CGI_RELEASE_HOME = "http://www.clinic-service.example/sass/index.html#";
    String CGI_TEST_HOME = "http://test.clinic-service.example/sass/index.html#";
    String CGI_DEV_HOME = "http://dev.clinic-service.example/sass/index.html#";

    String KEY_ENVIRONMENT = "key_environment";
    String LOG_HTTP = "http.log";

    String AGREEMENT_URL = Global.getHomeUrl() + "/agreement";
    String SELF_EVALUATE_URL = Global.getHomeUrl() + "/test";
    String BANK_CARD_QUESTION = Global.getHomeUrl() + "/bankquestion";
    String INSURE_LIFE_SIGN_URL = Global.getHomeUrl() + "/insurelifesign";
    String INSURE_QC_CONTENT_URL = Global.getHomeUrl() + "/insureqccontent";
    String INSURE_SUBSIDY_INTRO_URL = Global.getHomeUrl() + "/insuresubsidyintro";
    String INSURE_SERVICE_INFO = Global.getHomeUrl() + "/insureserviceintro";

}
