/*
 * Base addresses for the status backend; URL_IMAGE_URL is prefixed to each category's image path
 * during parsing.
 */
package com.dorraro.latesthindi.support;

public class API {
    public static final String URL_IMAGE_URL="http://status-host.example/application/statusapp/admin/";
    public static final String URL_HOME_CATEGORY="http://status-host.example/application/statusapp/api/category.php";
    public static final String URL_SMSLIST="http://status-host.example/application/statusapp/api/sms.php";
}
