package com.dortefen.actionlog.module;

/**
 * 
 * Description 日志需要上传的数据集合
 */
public interface ActionLogModule {
}
