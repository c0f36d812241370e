/*
 * Wraps a Version list in a public field that is null until assigned.
 */
package com.zennovo.model.vo;

import com.zennovo.model.Version;

import java.util.List;

public class VersionVo {
	public List<Version> list;
}
