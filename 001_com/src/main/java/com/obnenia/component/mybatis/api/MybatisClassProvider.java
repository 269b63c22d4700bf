package com.obnenia.component.mybatis.api;

/**
 * 提供统一的加载类的接口。
 */
public interface MybatisClassProvider {

    /**
     * A compile-time constant, so callers inline it and need recompiling if it changes.
     */
    public static final String BEAN_NAME = "mybatisClassProvider";

    /**
     * @param className 要加载的类的全路径名
     * @return 返回找到的class
     * @throws ClassNotFoundException
     */
    Class<?> loadApplicationLayerClass(String className) throws ClassNotFoundException;
}
