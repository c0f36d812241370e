/*
 * Wraps an XinYun list in a public field that is null until assigned.
 */
package com.zennovo.model.vo;

import com.zennovo.model.XinYun;

import java.util.List;

public class XinYunVo {
	public List<XinYun> list;
}
