/*
 * Image upload parameters that keep the file apart from the field map, so the DAO reads it through
 * getFile.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

import java.io.File;

/**
 * 上传留言图片参数
 */
public class BoradUpLoadParams extends CommonParams {
    private final File file;

    public BoradUpLoadParams(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
