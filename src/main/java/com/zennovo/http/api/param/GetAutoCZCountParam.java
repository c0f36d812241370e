package com.zennovo.http.api.param;

/**
 * autocz/getAutoCZCountByConditions (no fields are sent)
 */
public class GetAutoCZCountParam {
}
