/*
 * Wraps a public List of Depot records; list is null until it is assigned.
 */
package com.zennovo.api.params;

import java.util.List;

public class DepotResponse {

    public List<Depot> list;
}
