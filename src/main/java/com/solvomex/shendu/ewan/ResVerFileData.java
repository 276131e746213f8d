package com.solvomex.shendu.ewan;

/**
 * 资源文件配置
 */
public class ResVerFileData {
}
