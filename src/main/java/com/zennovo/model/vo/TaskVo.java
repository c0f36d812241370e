/*
 * Wraps a Task list in a public field that is null until assigned.
 */
package com.zennovo.model.vo;

import com.zennovo.model.Task;

import java.util.List;

public class TaskVo {
	public List<Task> list;
}
