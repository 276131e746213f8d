/*
 * Pairs a file path with its FileVerData.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 待下载的资源文件
 */
public class FileTransVerData {
    private String filePath;
    private FileVerData verData;

    public FileTransVerData(String filePath, FileVerData verData) {
        this.filePath = filePath;
        this.verData = verData;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Reads through verData on each call, so a null verData given to the constructor makes this
     * and getSize throw.
     */
    public String getVer() {
        return verData.getVer();
    }

    public int getSize() {
        return verData.getSize();
    }
}
