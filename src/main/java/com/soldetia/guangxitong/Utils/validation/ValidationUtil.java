package com.soldetia.guangxitong.Utils.validation;

/**
 * 所有验证规则的基类
 */
public abstract class ValidationUtil {
}
