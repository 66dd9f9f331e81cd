/*
 * HOST is fixed; DOMAIN, read on every send, comes from the gansu.domain property at class load
 * and on each setDomain call.
 */
package com.solmelio.gansu.dao.constant;

/**
 * 服务器地址
 */
public class ConstApi {
    public static final String HOST = "https://app.example/";
    public static String DOMAIN = HOST;

    static {
        setDomain();
    }

    /**
     *  DOMAIN 取系统属性 gansu.domain，默认 HOST
     */
    public static void setDomain() {
        DOMAIN = System.getProperty("gansu.domain", HOST);
    }
}
