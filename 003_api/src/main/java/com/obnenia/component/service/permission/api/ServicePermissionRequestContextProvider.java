/*
 * Contract that maps a servlet request to a reflected Method and supplies two string credentials.
 */
package com.obnenia.component.service.permission.api;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Method;

public interface ServicePermissionRequestContextProvider {

    /**
     * Fixed name that implementations and lookups share.
     */
    String BEAN_NAME = "servicePermissionRequestContextProvider";

    Method getRequestMethod(HttpServletRequest req);

    String getAuthSecretKey();

    String getIamUserToken();
}
