/*
 * Version string and int size for one resource file.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 资源文件版本信息
 */
public class FileVerData {
    private String ver;
    private int size;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
