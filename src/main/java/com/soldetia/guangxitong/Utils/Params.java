/*
 * Shared constants: integer request-outcome codes 1 to 4 and two string status values, OK and
 * ERROR.
 */
package com.soldetia.guangxitong.Utils;

public class Params {

    /*请求成功*/
    public static final int SUCCESS =1;
    /*请求失败*/
    public static final int FAIL = 2;
    public static final  int CANCELL=3;
    public static final int FINISH = 4;
    public static final String OK = "OK";
    public static final String ERROR = "ERROR";
}
