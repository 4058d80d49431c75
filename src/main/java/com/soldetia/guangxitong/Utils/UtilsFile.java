/*
 * Turns a local image path into a File for upload; the file's existence is not checked.
 */
package com.soldetia.guangxitong.Utils;

import java.io.File;

/**
 * 文件工具
 */
public class UtilsFile {

    /**
     * 由图片路径得到要上传的文件
     */
    public static File getFilePath(String path) {
        return new File(path);
    }
}
