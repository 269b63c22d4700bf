/*
 * Exposes two string-keyed maps, a profile and an operate log, plus a bean name constant.
 */
package com.obnenia.component.mybatis.api;

import java.util.Map;

public interface MybatisRequestContextProvider {

    public static final String BEAN_NAME = "mybatisRequestContextProvider";

    public Map<String,Object> getProfile() ;

    public Map<String,Object> getOperateLog() ;
}
