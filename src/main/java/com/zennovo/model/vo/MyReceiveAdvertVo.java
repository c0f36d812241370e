/*
 * Wraps a MyReceiveAdvert list in a public field that is null until assigned.
 */
package com.zennovo.model.vo;

import com.zennovo.model.MyReceiveAdvert;

import java.util.List;

public class MyReceiveAdvertVo {
	public List<MyReceiveAdvert> list;
}
