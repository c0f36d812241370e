package com.zennovo.api;

/**
 * 基础接口
 * 
 */
public interface IBase<T> {

}
