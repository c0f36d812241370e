/*
 * Declares the app version lookup, returning a list of Version records.
 */
package com.zennovo.http.api;

import com.zennovo.model.Version;

import java.util.List;

public interface IOther {
    // 获取APP最新版本号
    List<Version> VersionUp();
}
