/*
 * Wraps a MyAdvert list in a public field that is null until assigned.
 */
package com.zennovo.model.vo;

import com.zennovo.model.MyAdvert;

import java.util.List;

public class MyAdvertVo {
	public List<MyAdvert> list;
}
