/*
 * Wrapper holding a list of Record entries.
 */
package com.zennovo.model;

import com.zennovo.api.params.Record;

import java.util.List;

public class RecordBo {
    public List<Record> list;

}
