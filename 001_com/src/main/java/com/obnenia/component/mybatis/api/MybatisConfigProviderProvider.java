/*
 * Supplies tenant settings: an on/off flag, a column name and a key name.
 */
package com.obnenia.component.mybatis.api;

/**
 * 提供统一的取得配置的接口。
 */
public interface MybatisConfigProviderProvider {

    public static final String BEAN_NAME = "mybatisConfigProviderProvider";

    String getIAMTenantSidKey();
    boolean isTenantenabled();
    String getTenantColumnName();
}
