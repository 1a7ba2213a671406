/*
 * Immutable pair of a local file path and a file name, both set once in the constructor.
 */
package com.garvolin.yyxc.bean;

public class MineVideoPhotoBean {
    private String fileLocalPath;
    private String fileName;

    public MineVideoPhotoBean(String fileLocalPath, String fileName) {
        this.fileLocalPath = fileLocalPath;
        this.fileName = fileName;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public String getFileName() {
        return fileName;
    }
}
